package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class GameStopRunner implements Runnable {
  final BoardHClick host;

  GameStopRunner(BoardHClick host) {
    this.host = host;
  }

  public void run() {
    // Runs while holding host.owner.lock, excluding other code that locks it.
    synchronized (host.owner.lock) {
      NexApp.playClickSound();
      host.owner.game.goToHistory();
    }
  }
}

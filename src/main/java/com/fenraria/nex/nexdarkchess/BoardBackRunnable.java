/*
 * Runnable posted by BoardBackClick; it reaches the ReplayView through host.owner for both its
 * lock and its game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardBackRunnable implements Runnable {
  final BoardBackClick host;

  BoardBackRunnable(BoardBackClick host) {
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

/*
 * Runs through the setup activity's handler after an open click: plays the click sound, then
 * starts the game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OpenButtonTask implements Runnable {
  final OpenButtonListener3 listener;

  OpenButtonTask(OpenButtonListener3 listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.startGame();
  }
}

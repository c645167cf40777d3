/*
 * Runs through the activity's handler after a start click: plays the click sound, then opens the
 * game screen.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class StartButtonTask implements Runnable {
  final StartButtonListener listener;

  StartButtonTask(StartButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.openGame();
  }
}

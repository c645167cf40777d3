/*
 * Runs through the activity's handler after a back click: plays the click sound, then opens the
 * main menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonTask implements Runnable {
  final BackButtonListener5 listener;

  BackButtonTask(BackButtonListener5 listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.openMainMenu();
  }
}

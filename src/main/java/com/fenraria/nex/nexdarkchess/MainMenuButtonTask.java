/*
 * Runs through the activity's handler after a menu click: plays the click sound, then asks the
 * activity to show its menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MainMenuButtonTask implements Runnable {
  final MainMenuButtonListener listener;

  MainMenuButtonTask(MainMenuButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.showMenu();
  }
}

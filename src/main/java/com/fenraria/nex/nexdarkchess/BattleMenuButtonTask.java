/*
 * Runs through the setup activity's handler after a menu click: plays the click sound, then asks
 * the activity to show its menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BattleMenuButtonTask implements Runnable {
  final BattleMenuButtonListener listener;

  BattleMenuButtonTask(BattleMenuButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.showMenu();
  }
}

/*
 * Runs through the activity's handler after a battle click: plays the click sound, then opens the
 * setup screen.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BattleButtonTask implements Runnable {
  final BattleButtonListener listener;

  BattleButtonTask(BattleButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.openSetup();
  }
}

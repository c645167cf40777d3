/*
 * Runs through the setup activity's handler after a back click: plays the click sound, then calls
 * the activity's goBack.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BattleBackButtonTask implements Runnable {
  final BattleBackButtonListener listener;

  BattleBackButtonTask(BattleBackButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.goBack();
  }
}

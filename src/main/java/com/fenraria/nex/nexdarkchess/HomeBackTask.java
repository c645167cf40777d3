/*
 * Runnable posted by HomeBackClick. It reaches the activity through holder.owner, so that chain
 * must be set when it runs.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class HomeBackTask implements Runnable {
  final HomeBackClick holder;

  HomeBackTask(HomeBackClick holder) {
    this.holder = holder;
  }

  /**
   * The click sound plays first, then the owner returns to the select screen.
   */
  public void run() {
    NexApp.playClickSound();
    holder.owner.activity.openSelectScreen();
  }
}

/*
 * Runs through the activity's handler after a record click: plays the click sound, then opens the
 * record screen.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RecordButtonTask implements Runnable {
  final RecordButtonListener listener;

  RecordButtonTask(RecordButtonListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
    listener.view.activity.openRecord();
  }
}

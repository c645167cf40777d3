/*
 * Runs through the setup activity's handler after a show-prisoner click and only plays the click
 * sound.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class PrisonerToggleTask implements Runnable {
  final PrisonerToggleListener listener;

  PrisonerToggleTask(PrisonerToggleListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
  }
}

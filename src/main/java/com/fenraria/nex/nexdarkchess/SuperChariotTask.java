/*
 * Runs through the setup activity's handler after a super-chariot click and only plays the click
 * sound.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class SuperChariotTask implements Runnable {
  final SuperChariotListener listener;

  SuperChariotTask(SuperChariotListener listener) {
    this.listener = listener;
  }

  public void run() {
    NexApp.playClickSound();
  }
}

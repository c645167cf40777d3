/*
 * Runs through the replay view's handler and starts the next move animation there.
 */
package com.fenraria.nex.nexdarkchess;

class HostRefreshTask implements Runnable {
  final HostNotifier notifier;

  HostRefreshTask(HostNotifier notifier) {
    this.notifier = notifier;
  }

  public void run() {
    notifier.host.startMoveAnimation();
  }
}

/*
 * Runnable that, when run, calls finishAnimation on the host held by its notifier.
 */
package com.fenraria.nex.nexdarkchess;

class HostUpdateTask implements Runnable {
  final HostMoveNotifier notifier;

  HostUpdateTask(HostMoveNotifier notifier) {
    this.notifier = notifier;
  }

  public void run() {
    notifier.host.finishAnimation();
  }
}

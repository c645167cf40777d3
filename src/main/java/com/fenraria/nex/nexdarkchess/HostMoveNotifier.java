/*
 * Sprite completion listener for a ReplayView. When an animated node finishes, it queues a
 * HostUpdateTask on the view's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.Listener;
import sprite.SceneNode;

class HostMoveNotifier implements Listener {
  final ReplayView host;

  HostMoveNotifier(ReplayView host) {
    this.host = host;
  }

  /**
   * Defers finishAnimation to the host handler instead of running it inside this callback.
   */
  public void onComplete(SceneNode param) {
    host.handler.post(new HostUpdateTask(this));
  }
}

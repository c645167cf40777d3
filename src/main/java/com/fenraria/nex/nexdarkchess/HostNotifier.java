/*
 * Receives a scene node's completion callback and posts a HostRefreshTask to the replay view's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.Listener;
import sprite.SceneNode;

class HostNotifier implements Listener {
  final ReplayView host;

  HostNotifier(ReplayView host) {
    this.host = host;
  }

  public void onComplete(SceneNode param) {
    host.handler.post(new HostRefreshTask(this));
  }
}

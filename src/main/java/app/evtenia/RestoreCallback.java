/*
 * When the scene node's animation completes, the owning view reloads its state.
 */
package app.evtenia;

import sprite.Listener;
import sprite.SceneNode;

class RestoreCallback implements Listener {
   final EvteNiaView owner;

   RestoreCallback(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onComplete(SceneNode node) {
      this.owner.reloadState();
   }
}

/*
 * Defers each click to the view's UI handler, where RestartRunnable calls restartGame under the
 * view's lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class RestartListener implements ButtonListener {
   final EvteNiaView owner;

   RestartListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new RestartRunnable(this));
   }
}

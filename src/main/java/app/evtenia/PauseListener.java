/*
 * Defers each click to the view's UI handler, where PauseRunnable calls pauseGame under the view's
 * lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class PauseListener implements ButtonListener {
   final EvteNiaView owner;

   PauseListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new PauseRunnable(this));
   }
}

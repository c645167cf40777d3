/*
 * Defers each click to the view's UI handler, where ResetRunnable calls resetGame under the view's
 * lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class ResetListener implements ButtonListener {
   final EvteNiaView owner;

   ResetListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new ResetRunnable(this));
   }
}

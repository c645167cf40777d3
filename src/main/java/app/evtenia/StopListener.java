/*
 * Defers each click to the view's UI handler, where StopRunnable calls stopGame under lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class StopListener implements ButtonListener {
   final EvteNiaView owner;

   StopListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new StopRunnable(this));
   }
}

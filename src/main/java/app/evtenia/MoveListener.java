/*
 * Posts each click to the view's UI handler, where MoveRunnable passes the clicked source's tag on
 * under lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class MoveListener implements ButtonListener {
   final EvteNiaView owner;

   MoveListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new MoveRunnable(this, source));
   }
}

/*
 * Posts each click to the view's UI handler, where UpdateRunnable passes the source's tag to
 * updateBoard under lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class UpdateListener implements ButtonListener {
   final EvteNiaView owner;

   UpdateListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new UpdateRunnable(this, source));
   }
}

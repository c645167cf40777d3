/*
 * Defers each click to the view's UI handler, where ResumeRunnable calls resumeGame under the
 * view's lock.
 */
package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class ResumeListener implements ButtonListener {
   final EvteNiaView owner;

   ResumeListener(EvteNiaView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(Touchable source) {
      this.owner.uiHandler.post(new ResumeRunnable(this));
   }
}

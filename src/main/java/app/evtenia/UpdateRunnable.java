package app.evtenia;

import sprite.Touchable;

/**
 * Updates the board for the touch id of the clicked source. It runs under lock, like the
 * other commands.
 */
class UpdateRunnable implements Runnable {
   final UpdateListener owner;
   private final Touchable event;

   UpdateRunnable(UpdateListener owner, Touchable event) {
      this.owner = owner;
      this.event = event;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         EvteNiaView.updateBoard(this.owner.owner, this.event.getTag());
      }
   }
}

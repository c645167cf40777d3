package app.evtenia;

import sprite.Touchable;

/**
 * Handles the move for the touch id of the clicked source. It runs under lock, like the other
 * commands.
 */
class MoveRunnable implements Runnable {
   final MoveListener owner;
   private final Touchable event;

   MoveRunnable(MoveListener owner, Touchable event) {
      this.owner = owner;
      this.event = event;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.handleMove(this.event.getTag());
      }
   }
}

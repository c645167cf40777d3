package app.evtenia;

/**
 * Runs resetGame under lock so it cannot overlap loading or other commands.
 */
class ResetRunnable implements Runnable {
   final ResetListener owner;

   ResetRunnable(ResetListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.resetGame();
      }
   }
}

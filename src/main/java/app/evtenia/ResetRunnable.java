package app.evtenia;

/**
 * Runs resetGame under stateLock so it cannot overlap loading or other commands.
 */
class ResetRunnable implements Runnable {
   final ResetListener owner;

   ResetRunnable(ResetListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.stateLock) {
         this.owner.owner.resetGame();
      }
   }
}

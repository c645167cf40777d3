package app.evtenia;

/**
 * Runs pauseGame under stateLock so it cannot overlap loading or other commands.
 */
class PauseRunnable implements Runnable {
   final PauseListener owner;

   PauseRunnable(PauseListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.stateLock) {
         this.owner.owner.pauseGame();
      }
   }
}

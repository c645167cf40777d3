package app.evtenia;

/**
 * Runs pauseGame under lock so it cannot overlap loading or other commands.
 */
class PauseRunnable implements Runnable {
   final PauseListener owner;

   PauseRunnable(PauseListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.pauseGame();
      }
   }
}

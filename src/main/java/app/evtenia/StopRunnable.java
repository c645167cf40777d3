package app.evtenia;

/**
 * Runs stopGame under lock so it cannot overlap loading or other commands.
 */
class StopRunnable implements Runnable {
   final StopListener owner;

   StopRunnable(StopListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.stopGame();
      }
   }
}

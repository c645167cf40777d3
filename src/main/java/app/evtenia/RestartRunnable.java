package app.evtenia;

/**
 * Runs restartGame under lock so it cannot overlap loading or other commands.
 */
class RestartRunnable implements Runnable {
   final RestartListener owner;

   RestartRunnable(RestartListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.restartGame();
      }
   }
}

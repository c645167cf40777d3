package app.evtenia;

/**
 * Runs resumeGame under lock so it cannot overlap loading or other commands.
 */
class ResumeRunnable implements Runnable {
   final ResumeListener owner;

   ResumeRunnable(ResumeListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      synchronized(this.owner.owner.lock) {
         this.owner.owner.resumeGame();
      }
   }
}

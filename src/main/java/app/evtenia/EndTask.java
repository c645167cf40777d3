/*
 * Runnable that, when run, makes the view held by an OuterEndCallback leave the game.
 */
package app.evtenia;

class EndTask implements Runnable {
    EndTask(OuterEndCallback owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        outer.owner.leaveGame();
    }

    final OuterEndCallback outer;
}

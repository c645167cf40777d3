package app.evtenia;

class SettleTask implements Runnable {
    SettleTask(OuterSettleCallback owner) {
        this.listener = owner;
    }

    @Override
    public void run() {
        // Runs nextRound on the view owned by the originating callback.
        listener.owner.nextRound();
    }

    final OuterSettleCallback listener;
}

package app.evtenia;

class SettleTask implements Runnable {
    SettleTask(OuterSettleCallback owner) {
        this.listener = owner;
    }

    @Override
    public void run() {
        // Runs settleRound on the view owned by the originating callback.
        listener.owner.settleRound();
    }

    final OuterSettleCallback listener;
}

/*
 * Runnable whose only work is to call GameActivity.retryConnect on whichever thread runs it.
 */
package com.fenraria.nex.nexdarkchess;

/**
 * Posted by onConnectionLost once the board plays on its own: starts the first reconnect attempt.
 */
class AutoMoveRunnable implements Runnable {
    final GameActivity activity;

    AutoMoveRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retryConnect();
    }
}

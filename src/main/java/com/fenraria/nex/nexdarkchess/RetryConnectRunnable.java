/*
 * Runnable wrapper so a connection retry can be queued on a handler; each run makes one
 * retryConnect call on activity.
 */
package com.fenraria.nex.nexdarkchess;

/**
 * Posted by RetryConnectTask after a failed connect: tries again, until retryConnect runs out of
 * attempts.
 */
class RetryConnectRunnable implements Runnable {
    final GameActivity activity;

    RetryConnectRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.retryConnect();
    }
}

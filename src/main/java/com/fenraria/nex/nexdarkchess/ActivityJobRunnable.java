package com.fenraria.nex.nexdarkchess;

/**
 * Runnable that makes the session activity poll its pending messages when run.
 */
class ActivityJobRunnable implements Runnable {

    final SessionActivity activity;

    ActivityJobRunnable(SessionActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.pollMessages();
    }
}

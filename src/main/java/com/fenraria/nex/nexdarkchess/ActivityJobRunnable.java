/*
 * Runnable that, when run, makes the given Xa_o poll its messages.
 */
package com.fenraria.nex.nexdarkchess;

class ActivityJobRunnable implements Runnable {

    final Xa_o activity;

    ActivityJobRunnable(Xa_o act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.pollMessages();
    }
}

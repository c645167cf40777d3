/*
 * Runnable whose run just calls LobbyActivity.pollMessages, letting polling be scheduled as a
 * task.
 */
package com.fenraria.nex.nexdarkchess;

class UpdateRunnable implements Runnable {
    final LobbyActivity activity;

    UpdateRunnable(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pollMessages();
    }
}

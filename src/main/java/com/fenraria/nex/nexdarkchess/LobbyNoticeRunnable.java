/*
 * Asks NexApp.showNotice to present a notice over the lobby activity, passing null and false as
 * the other two arguments.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class LobbyNoticeRunnable implements Runnable {
    final LobbyActivity activity;

    LobbyNoticeRunnable(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the next pending notice, with the lobby's handler and this runnable as welcomeTask.
        NexApp.showNotice(activity, null, activity.uiHandler, activity.welcomeTask, false);
    }
}

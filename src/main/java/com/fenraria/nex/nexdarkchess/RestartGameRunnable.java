package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RestartGameRunnable implements Runnable {
    final LobbyActivity activity;

    RestartGameRunnable(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts a new session with the lobby's handler and welcome task.
        NexApp.showNotice(activity, null, activity.uiHandler, activity.welcomeTask, false);
    }
}

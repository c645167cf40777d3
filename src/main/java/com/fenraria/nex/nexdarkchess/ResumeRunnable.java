package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * The runnable that the checkout handling posts again; it runs it with no response, with the
 * game's handler.
 */
class ResumeRunnable implements Runnable {
    final GameActivity activity;

    ResumeRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NexApp.showNotice(activity, null, activity.uiHandler, activity.resumeTask, false);
    }
}

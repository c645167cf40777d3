/*
 * Calls NexApp.showNotice for the game screen with its uiHandler and resumeTask, passing null and
 * false as the remaining arguments.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Shows the next pending notice; the notice handling posts this runnable again, with the game's
 * handler.
 */
class GameNoticeRunnable implements Runnable {
    final GameActivity activity;

    GameNoticeRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NexApp.showNotice(activity, null, activity.uiHandler, activity.resumeTask, false);
    }
}

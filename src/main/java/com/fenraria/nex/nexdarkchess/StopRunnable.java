/*
 * Runnable that builds a fresh GameOverTask on every run and calls its run method directly, on the
 * same thread that is running this runnable.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;

/**
 * Posted by onReconnectFailed when the connection is given up during a game: the lost-connection dialog,
 * whose OK leads back to the main menu.
 */
class StopRunnable implements Runnable {
    final GameActivity activity;
    private final Context context;

    StopRunnable(GameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        new GameOverTask(activity, context).run();
    }
}

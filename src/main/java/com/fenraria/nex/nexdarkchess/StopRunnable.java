package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;

/**
 * Posted by onShow when the connection is given up during a game: back to the main menu. running
 * is cleared first, so only the first exit path opens a screen.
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
        if (activity.running) {
            activity.running = false;
            activity.musicEnabled = false;
            activity.startActivity(new Intent(context, Xa_w.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable form of the dialog exit; both check and clear leaving, so only the first to run opens
 * the menu.
 */
class ExitToMenuRunnable implements Runnable {

    final SessionActivity activity;
    private final Context context;

    ExitToMenuRunnable(SessionActivity act, Context cont) {
        activity = act;
        context = cont;
    }

    @Override
    public void run() {
        if (activity.leaving) {
            activity.leaving = false;
            activity.musicActive = false;
            activity.startActivity(new Intent(context, MainMenuActivity.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

/*
 * Runnable form of the same exit step: while the activity's leaving flag is set, it clears leaving
 * and musicActive, starts Xa_w with a zoom transition and finishes the activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;

class ExitToMenuRunnable implements Runnable {

    final Xa_o activity;
    private final Context context;

    ExitToMenuRunnable(Xa_o act, Context cont) {
        activity = act;
        context = cont;
    }

    @Override
    public void run() {
        if (activity.leaving) {
            activity.leaving = false;
            activity.musicActive = false;
            activity.startActivity(new Intent(context, Xa_w.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

/*
 * Dialog button handler that leaves Xa_o for Xa_w with a zoom transition, but only while the
 * activity's leaving flag is set.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ExitToMenuClickListener implements DialogInterface.OnClickListener {

    final Xa_o activity;
    private final Context context;

    ExitToMenuClickListener(Xa_o act, Context cont) {
        activity = act;
        context = cont;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing leaving first makes any repeated click do nothing, and musicActive is cleared
        // before the new activity starts.
        if (activity.leaving) {
            activity.leaving = false;
            activity.musicActive = false;
            activity.startActivity(new Intent(context, Xa_w.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

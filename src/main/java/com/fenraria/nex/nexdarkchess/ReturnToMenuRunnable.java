/*
 * Runnable that leaves the lobby for the Xa_w screen with a zoom transition, doing the same steps
 * as ConnectionLostOkListener but with no dialog.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;

class ReturnToMenuRunnable implements Runnable {
    final LobbyActivity activity;
    private final Context context;

    ReturnToMenuRunnable(LobbyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // canNavigate is checked and cleared first, so once any guarded path has navigated, this
        // one does nothing.
        if (activity.canNavigate) {
            activity.canNavigate = false;
            activity.musicPlaying = false;
            Intent i = new Intent(context, Xa_w.class);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

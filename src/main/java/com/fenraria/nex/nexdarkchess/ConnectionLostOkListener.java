/*
 * OK-button handler for the lost-connection alert built by ConnectionLostRunnable: it leaves the
 * lobby for the Xa_w screen with a zoom transition and finishes the lobby activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ConnectionLostOkListener implements DialogInterface.OnClickListener {
    final ConnectionLostRunnable owner;
    private final Context context;

    ConnectionLostOkListener(ConnectionLostRunnable owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // canNavigate is a one-shot guard cleared before the new activity starts, so a second
        // press, or any other guarded path that runs later, finds it false and does nothing.
        if (owner.activity.canNavigate) {
            owner.activity.canNavigate = false;
            owner.activity.musicPlaying = false;
            Intent i = new Intent(context, Xa_w.class);
            owner.activity.startActivity(i);
            owner.activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            owner.activity.finish();
        }
    }
}

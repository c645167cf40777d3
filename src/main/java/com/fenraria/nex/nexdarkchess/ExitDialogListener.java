/*
 * Handler for confirming exit from the lobby: it stops polling, disconnects the shared NexApp
 * connection, then, if navigation is still allowed, opens the Xa_slc screen and finishes the
 * lobby.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenraria.nex.NexApp;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;
    private final Context context;

    ExitDialogListener(LobbyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Polling stops before the disconnect, and both steps run even when canNavigate is already
        // false, so the connection is closed whichever path leaves the lobby.
        activity.stopPolling();
        NexApp.connection.disconnect();
        if (activity.canNavigate) {
            activity.canNavigate = false;
            activity.musicPlaying = false;
            Intent i = new Intent(context, Xa_slc.class);
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

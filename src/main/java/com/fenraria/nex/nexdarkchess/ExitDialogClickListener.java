/*
 * Handles a click in the exit dialog: marks the game finished, sends a leave command to the
 * server, and on the first call only moves to the lobby screen.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenraria.nex.NexApp;

import net.SocketClient;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final GameActivity activity;
    private final Context context;
    ExitDialogClickListener(GameActivity activity, Context context) {
        this.activity = activity;

        this.context = context;
    }
    public void onClick(DialogInterface dialog, int which) {
        // Set before the guard, so it holds even when running was already cleared.
        activity.finished = true;
        // Fields are joined by control characters: encoded 3009, a 0x1F separator, the user id, a
        // 0x01 separator, then the session id.
        String command = new StringBuilder(128).append(SocketClient.encodeBase95(3009L)).append("\037")
                .append(NexApp.userId).append("\001").append(NexApp.sessionId).toString();
        activity.sendCommand(command);
        if(activity.running) {
            activity.running = false;
            activity.musicEnabled = false;
            activity.startActivity(new Intent(context, LobbyActivity.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

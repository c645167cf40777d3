/*
 * Runnable that builds and shows an alert saying the connection was lost; its only button hands
 * control to ConnectionLostOkListener, which does the navigation.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.AlertDialog;
import android.content.Context;

class ConnectionLostRunnable implements Runnable {
    final LobbyActivity activity;
    private final Context context;

    ConnectionLostRunnable(LobbyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.icon_sad);
        dialog.setTitle(R.string.network_title);
        dialog.setMessage(R.string.error_login_loseconnection);
        // Not cancelable, so back or an outside touch can't close it, and the OK button is the
        // only way on.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.alert_dlg_ok, new ConnectionLostOkListener(this, context));

        // If show throws, the exception is swallowed, no dialog appears and no navigation follows.
        try {
            dialog.show();
        } catch (Exception e) {
            // Ignored.
        }
    }
}

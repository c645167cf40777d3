/*
 * Acts both as a Runnable and as the dialog's click listener. run builds a non-cancelable alert
 * whose OK button is handled by this same instance. onClick then leaves the game screen for Xa_w
 * with a zoom transition.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Posted by onError: shows the lost-connection dialog; its OK leads back to the main menu.
 */
class GameOverTask implements Runnable, DialogInterface.OnClickListener {
    final GameActivity activity;
    private final Context context;

    GameOverTask(GameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(R.drawable.icon_sad);
        dialog.setTitle(R.string.network_title);
        dialog.setMessage(R.string.error_login_loseconnection);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.alert_dlg_ok, this);
        try {
            // If the dialog cannot be shown, the exception is swallowed and the screen stays as it
            // is.
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // running is cleared before anything else, so a second OK press while the activity
        // finishes starts nothing more.
        if (activity.running) {
            activity.running = false;
            activity.musicEnabled = false;
            activity.startActivity(new Intent(context, Xa_w.class));
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            activity.finish();
        }
    }
}

/*
 * Click listener for the exit dialog's cancel choice. onClick changes nothing, so the only effect
 * is the dialog's own dismissal.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

/**
 * Cancel button of the exit dialog: does nothing, so the dialog closes and the game goes on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final GameActivity activity;

    ExitCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

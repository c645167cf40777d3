/*
 * Cancel handler that clears the lobby's busy flag, so cancelling the dialog releases busy just as
 * DismissClickListener's button does.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnCancelListener {
    final LobbyActivity activity;

    ResetCancelListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.busy = false;
    }
}

/*
 * Dialog click handler that clears the lobby activity's busy flag, releasing whatever that flag
 * holds back once the dialog is answered.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    DismissClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.busy = false;
    }
}

/*
 * Cancel handler with an empty body; unlike ResetCancelListener, cancelling leaves the lobby's
 * busy flag as it was.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final LobbyActivity activity;

    NoOpCancelListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

/*
 * Dialog click handler with an empty onClick; unlike DismissClickListener, it leaves the lobby's
 * busy flag as it is.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class DismissNoOpClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    DismissNoOpClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}

/*
 * Dialog click handler that takes no action when pressed; it holds the lobby activity but leaves
 * its state untouched.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    CloseClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}

/*
 * Dialog click handler with an empty onClick: its button takes no action and leaves the lobby
 * activity's state unchanged.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class SkipClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    SkipClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

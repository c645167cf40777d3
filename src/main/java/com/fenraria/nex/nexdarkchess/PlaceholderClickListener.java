/*
 * Dialog click handler with an empty onClick; its button leaves the lobby activity untouched.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class PlaceholderClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    PlaceholderClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

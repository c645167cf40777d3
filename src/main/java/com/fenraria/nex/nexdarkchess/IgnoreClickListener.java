/*
 * Dialog click handler whose onClick is empty; pressing its button changes no lobby state, the
 * busy flag included.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    IgnoreClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}

/*
 * Dialog button handler that passes the option and enabled flag it was built with to
 * LobbyActivity.joinSession, whichever button was pressed.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class ApplyChoiceListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    private final int option;
    private final boolean enabled;

    ApplyChoiceListener(LobbyActivity activity, int option, boolean enabled) {
        this.activity = activity;
        this.option = option;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.joinSession(option, enabled);
    }
}

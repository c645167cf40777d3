/*
 * Dialog button handler: it sets the activity's iconType to 0 and then calls confirmExit, so
 * confirmExit already sees the cleared value.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final AvatarActivity activity;

    RetryDialogClickListener(AvatarActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.iconType = 0;
        activity.confirmExit();
    }
}

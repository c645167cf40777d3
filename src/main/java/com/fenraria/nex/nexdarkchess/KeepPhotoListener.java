/*
 * Dialog listener held by an AvatarActivity. onClick changes nothing, so choosing it only lets the
 * dialog close.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class KeepPhotoListener implements DialogInterface.OnClickListener {
    final AvatarActivity activity;

    KeepPhotoListener(AvatarActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

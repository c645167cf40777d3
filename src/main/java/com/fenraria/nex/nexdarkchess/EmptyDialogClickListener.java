package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AvatarActivity activity;

    EmptyDialogClickListener(AvatarActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

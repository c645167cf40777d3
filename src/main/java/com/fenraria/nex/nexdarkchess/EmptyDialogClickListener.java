package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final Xa_mp activity;

    EmptyDialogClickListener(Xa_mp mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

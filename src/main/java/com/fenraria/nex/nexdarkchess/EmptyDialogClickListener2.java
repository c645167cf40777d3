/*
 * Dialog click listener whose onClick ignores the dialog, the button and the activity it is given.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {

    final Xa_o activity;

    EmptyDialogClickListener2(Xa_o act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}

/*
 * Dialog button handler for GameActivity2 whose click does nothing, so the dialog just closes.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class GameNoOpClickListener implements DialogInterface.OnClickListener {
	final GameActivity2 activity;
	
	GameNoOpClickListener(GameActivity2 act) {
		activity = act;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

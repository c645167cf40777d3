package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog simply closes.
 */
class GameNoOpClickListener implements DialogInterface.OnClickListener {
	final GameActivity2 k;
	
	GameNoOpClickListener(GameActivity2 newXEntryView) {
		k = newXEntryView;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

/**
 * Button handler that does nothing, so the dialog simply closes.
 */
class GameNoOpClickListener implements DialogInterface.OnClickListener {
	final Xa_sglg k;
	
	GameNoOpClickListener(Xa_sglg newXEntryView) {
		k = newXEntryView;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

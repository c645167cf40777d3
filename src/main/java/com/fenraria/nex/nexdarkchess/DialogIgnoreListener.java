/*
 * Dialog click handler whose onClick does nothing; it only keeps the launcher it was built with.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class DialogIgnoreListener implements DialogInterface.OnClickListener {
	final Xa_w launcher;
	
	DialogIgnoreListener(Xa_w launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int witch) {
	}
}

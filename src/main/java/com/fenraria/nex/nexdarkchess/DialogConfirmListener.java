/*
 * Dialog click handler that calls launcher.startUpdateDownload() for any click, whatever button
 * index is passed.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	final Xa_w launcher;
	
	DialogConfirmListener(Xa_w launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int witch) {
		launcher.startUpdateDownload();
	}
}

/*
 * Clears the shared dialogState flag (enabled = false) when the dialog is cancelled. Any code
 * holding the same Flag sees the change.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

import data.Flag;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final Xa_w launcher;
	private final Flag dialogState;
	
	DialogCancelListener(Xa_w launcher, Flag dialogState) {
		this.launcher = launcher;
		this.dialogState = dialogState;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dialogState.enabled = false;
	}
}

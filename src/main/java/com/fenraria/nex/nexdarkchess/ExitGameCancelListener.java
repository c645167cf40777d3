/*
 * Cancel button of the exit-game dialog built by GameMessageHandler. Its click does nothing beyond
 * the dialog closing.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class ExitGameCancelListener implements DialogInterface.OnClickListener {
	final GameMessageHandler handler;

	ExitGameCancelListener(GameMessageHandler messageHandler) {
		handler = messageHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}

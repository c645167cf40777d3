/*
 * Confirm button of the exit-game dialog. It leaves GameActivity2 for Xa_w with a zoom transition
 * and finishes the game activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;
import android.content.Intent;

class ExitGameConfirmListener implements DialogInterface.OnClickListener {

	final GameMessageHandler handler;
	private final GameActivity2 activity;

	ExitGameConfirmListener(GameMessageHandler messageHandler, GameActivity2 act) {
			handler = messageHandler;
			activity = act;
		}

		public void onClick(DialogInterface dialog, int which) {
			// loaded is reset first, so a repeated click is ignored. suppressPause and
			// musicEnabled are changed before finish() is called.
			if ( activity.loaded == true )
			{
				activity.loaded = false;
				activity.suppressPause = true;
				activity.musicEnabled = false;
				activity.startActivity(new Intent(activity, Xa_w.class));
				activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				activity.finish();
			}
		}
	}

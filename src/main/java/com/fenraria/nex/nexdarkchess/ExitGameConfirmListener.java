package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;
import android.content.Intent;

class ExitGameConfirmListener implements DialogInterface.OnClickListener {

	final GameMessageHandler h;
	private final GameActivity2 k;

	ExitGameConfirmListener(GameMessageHandler messageHandler, GameActivity2 newXEntryActivity) {
			h = messageHandler;
			k = newXEntryActivity;
		}

		public void onClick(DialogInterface dialog, int which) {
			// loaded is cleared first, so repeated taps switch to Xa_w and finish only once.
			if ( k.loaded == true )
			{
				k.loaded = false;
				k.suppressPause = true;
				k.musicEnabled = false;
				k.startActivity(new Intent(k, Xa_w.class));
				k.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				k.finish();
			}
		}
	}

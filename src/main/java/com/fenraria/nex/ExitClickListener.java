/*
 * Exit button handler that shuts the app down in this order. It stops and releases background
 * music if present, and runs the optional callback. It then recycles game bitmaps and cleans up
 * NexApp. Finally it finishes the activity with RESULT_OK, closes the session and releases
 * billing.
 */
package com.fenraria.nex;

import android.app.Activity;
import android.content.DialogInterface;

import app.evtenia.GameState;

import other.Session2;

class ExitClickListener implements DialogInterface.OnClickListener {
	private final ActionCallback callback;
	private final Activity activity;
	
	ExitClickListener(ActionCallback callback, Activity activity) {
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if(NexApp.bgmPlayer != null) {
			NexApp.bgmPlayer.stop();
			NexApp.bgmPlayer.release();
		}

		if(callback != null)
			callback.onComplete();
		
		GameState.recycleBitmaps();
		
		NexApp.cleanup();
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		
		Session2.close(true);
		
		if(NexApp.billingService != null) {
			NexApp.billingService.release();
		}
	}
}

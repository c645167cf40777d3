/*
 * Same flow as ExitToSplashTask, but for Xa_rpg. It does no background work, and in onPostExecute
 * it clears resumeMusic, starts Xa_spl with the zoom transition and finishes Xa_rpg.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class RpgExitToSplashTask extends AsyncTask<Void, Void, Void> {
	final Xa_rpg owner;
	private final Context context;

	RpgExitToSplashTask(Xa_rpg owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	protected Void runInBackground(Void... args) {
		return null;
	}
	protected void onFinished(Void result) {
		owner.resumeMusic = false;
		Intent intent = new Intent(context, Xa_spl.class);
		owner.startActivity(intent);
		owner.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		// finish after startActivity leaves Xa_spl as the screen and closes Xa_rpg, so the user
		// cannot return to it with back.
		owner.finish();
	}
	protected Void doInBackground(Void... args) {
		return runInBackground(args);
	}
	protected void onPostExecute(Void result) {
		onFinished(result);
	}
}

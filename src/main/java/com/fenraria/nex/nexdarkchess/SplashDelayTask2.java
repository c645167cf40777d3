package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Does no background work, so onPostExecute runs on the main thread and moves on to
 * Xa_spl.
 */
class SplashDelayTask2 extends AsyncTask<Void, Void, Void> {
	final Xa_w launcher;
	private final Context context;
	
	SplashDelayTask2(Xa_w launcher, Context ctx) {
		super();
		this.launcher = launcher;
		this.context = ctx;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	/**
	 * overridePendingTransition must directly follow startActivity; finish drops the launcher from
	 * the back stack.
	 */
	protected void onPostExecute(Void result) {
		launcher.playMusic = false;
		launcher.startActivity(new Intent(context, Xa_spl.class));
		launcher.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		launcher.finish();
	}
}

/*
 * Its background step does nothing. On completion the UI thread clears Xa_sglrk.active, starts
 * Xa_spl with a zoom transition and finishes Xa_sglrk.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class RankingReturnTask extends AsyncTask<Void, Void, Void> {
	final Xa_sglrk k;
	private final Context context;

	RankingReturnTask(Xa_sglrk _x, Context ctx) {
		k = _x;
		context = ctx;
	}

	protected Void runInBackground(Void... arg0) {
		return null;
	}

	protected void finishReturn(Void arg) {
		k.active = false;
		k.startActivity(new Intent(context, Xa_spl.class));
		k.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		k.finish();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishReturn(result);
	}
}

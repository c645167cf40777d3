package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * One empty background pass. On the UI thread it then clears visible, opens Xa_spl and finishes the
 * activity.
 */
class ClassicReturnTask extends AsyncTask<Void, Void, Void> {
	final WebPortalActivity activity;
	private final Context context;

	ClassicReturnTask(WebPortalActivity act, Context ctx) {
		activity = act;
		context = ctx;
	}

	protected Void runInBackground(Void... arg0) {
		return null;
	}

	protected void finishReturn(Void arg) {
		activity.visible = false;
		activity.startActivity(new Intent(context, Xa_spl.class));
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		activity.finish();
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

package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * One empty background pass. On the UI thread it then clears visible, opens Xa_spl and finishes k.
 */
class ClassicReturnTask extends AsyncTask<Void, Void, Void> {
	final WebPortalActivity k;
	private final Context context;

	ClassicReturnTask(WebPortalActivity newXEntryActivity, Context ctx) {
		k = newXEntryActivity;
		context = ctx;
	}

	protected Void runInBackground(Void... arg0) {
		return null;
	}

	protected void finishReturn(Void arg) {
		k.visible = false;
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

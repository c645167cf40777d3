/*
 * Shows a non-cancelable sharing dialog and asks ReplayApi for the current game's result on a
 * background thread. It then dismisses the dialog and passes the result to Xa_rpg.handleResponse.
 * The progressDialog field is the same one LoadingTask2 sets and clears.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.evtenia.GameState;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ReplayApi;

class ShareTask extends AsyncTask<Void, Void, ResultHandler> {
	final Xa_rpg owner;
	private final Context context;

	ShareTask(Xa_rpg owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		try {
			// If showing the dialog throws, the error is dropped and progressDialog keeps whatever
			// it held before.
			owner.progressDialog = ProgressDialog.show(context, "", owner.getString(R.string.txt_sharing), true, false);
		} catch (Exception ex) {
			// Ignore
		}
	}

	protected ResultHandler fetchResult(Void... args) {
		ResultHandler r;
		try {
			// On any exception the catch path returns a newly constructed ResultHandler instead of
			// null.
			r = ReplayApi.requestResult(GameState.currentMove.classic, GameState.currentMove.serial);
		} catch (Exception ex) {
			ex.printStackTrace();

			r = new ResultHandler();
		};
		return r;
	}

		protected void showResult(ResultHandler result) {
		// May be null when showing the dialog failed. Nulling it after dismiss stops a later task
		// from dismissing the same dialog again.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}

		owner.handleResponse(result);
	}

	@Override
	protected ResultHandler doInBackground(Void... args) {
		return fetchResult(args);
	}

	@Override
	protected void onPostExecute(ResultHandler result) {
		showResult(result);
	}
}

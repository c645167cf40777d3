/*
 * Shows a non-cancelable loading dialog, then fetches the game log on a background thread. After
 * that it dismisses the dialog and starts game-log validation on Xa_rpg. Xa_rpg's progressDialog
 * field carries the dialog from onPreExecute to onLoaded.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class LoadingTask2 extends AsyncTask<Void, Void, Void> {
	final Xa_rpg owner;
	private final Context context;

	LoadingTask2(Xa_rpg owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		try {
			// If showing the dialog throws, the error is dropped and progressDialog keeps its
			// previous value.
			owner.progressDialog = ProgressDialog.show(context, "", owner.getString(R.string.txt_loading), true, false);
		} catch (Exception ex) {
			// Ignore
		}
	}

	protected Void loadGame(Void... args) {
		try {
			// Errors are printed and swallowed, so onPostExecute still runs and validation starts
			// even when the fetch failed.
			owner.fetchGameLog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

		protected void onLoaded(Void result) {
		try {
			owner.progressDialog.dismiss();
			// Cleared after dismissing, so ShareTask's null check sees no open dialog.
			owner.progressDialog = null;
			owner.startGameLogValidation();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... args) {
		return loadGame(args);
	}

	@Override
	protected void onPostExecute(Void result) {
		onLoaded(result);
	}
}

/*
 * Checks the game log of an Xa_rpg screen off the UI thread while a modal loading spinner is
 * shown. onPreExecute shows the spinner and stores it on the owner. doInBackground hands off to
 * computeMessage, and onPostExecute passes the resulting text to showMessage. showMessage
 * dismisses the spinner and then either resets the board or shows an error. The owner's
 * progressDialog field carries the spinner between the two UI-thread steps, and boardView.lock
 * guards both the validation and the reset.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

class GameLogValidationTask extends AsyncTask<Void, Void, String> {
	final Xa_rpg owner;
	private final Context context;

	GameLogValidationTask(Xa_rpg owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		try {
			// The spinner is indeterminate and not cancelable, so the user cannot back out while
			// the log is checked. If showing it fails, progressDialog keeps whatever value it had.
			owner.progressDialog = ProgressDialog.show(context, "", owner.getString(R.string.txt_loading), true, false);
		} catch (Exception ex) {
			// Ignore
		}
	}

	protected String computeMessage(Void... args) {
		String msg;
		try {
			synchronized (owner.boardView.lock) {
				// Validation runs under the board lock on the background thread. An exception's
				// message becomes the result, or the validation error text when it has none.
				msg = owner.validateGameLog();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			msg = ex.getMessage() != null ? ex.getMessage() : owner.getString(R.string.txt_error_gamelog_validation);
		}
		return msg;
	}

	protected void showMessage(String message) {
		try {
			owner.progressDialog.dismiss();
			// Nulled after dismissing, so the owner keeps no reference to a closed dialog.
			owner.progressDialog = null;			

			// Have any kind of validation failed?
			if (message.length() == 0) {
				// Reset to the correct game state
				synchronized (owner.boardView.lock) {
					// An empty message means validation passed, so the board is reset under the
					// lock.
					owner.resetBoardView();
				}
			} else {
				// Prepare the dialog box
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.icon_sad);
				builder.setMessage(message);
				// Not cancelable, so the only way out is OK, which leaves for the history screen.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.alert_dlg_ok, new OkClickListener(this, context));

				// Show the dialog box
				try {
					// A failure to show is ignored and the screen stays where it is.
					builder.show();
				} catch (Exception ex) {
					// Ignore
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... args) {
		// Runs on the background thread. Only the returned string crosses back to onPostExecute.
		return computeMessage(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showMessage(result);
	}
}

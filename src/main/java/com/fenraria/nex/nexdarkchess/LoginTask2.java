/*
 * Calls NexApp.login with the stored account, password and parameters off the UI thread, while a
 * cancellable progress dialog is shown. On failure it dismisses the dialog, shows error 11001,
 * disconnects and resets login state.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenraria.nex.NexApp;

class LoginTask2 extends AsyncTask<Void, String, Boolean> {
	final Xa_slc activity;
	private final Context context;

	LoginTask2(Xa_slc act, Context ctx) {
		activity = act;
		context = ctx;
	}

	protected Boolean loginInBackground(Void... arg0) {
		return NexApp.login(NexApp.account, NexApp.password, NexApp.loginParams);
	}

	protected void onLoginResult(Boolean result) {
		// A true result does nothing here, so the progress dialog is left as it is.
		if (result == false) {
			activity.onDismissProgress();
			activity.showErrorDialog(11001, null); // 登入失败!
			activity.loginPending = false;
			NexApp.connection.disconnect();
			NexApp.resetLogin();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loginInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onLoginResult(result);
	}

	@Override
	protected void onPreExecute() {
		try {
			activity.progressDialog = ProgressDialog.show(context,
					"",
					activity.getString(R.string.login_message),
					true, true);			
			// Cancelling the dialog triggers LoginCancelListener. A failure to show the dialog is
			// ignored.
			activity.progressDialog.setOnCancelListener(new LoginCancelListener(this));			
		} catch (Exception e) {
		}
	}

}

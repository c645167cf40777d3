/*
 * Runs NexApp.login in the background with the stored account, password and parameters behind a
 * cancelable progress dialog. onPreExecute closes any open dialog and wires LoginCancelListener2
 * so cancelling disconnects, and onPostExecute hands the result to onLoginResult.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenraria.nex.NexApp;

class LoginTask3 extends AsyncTask<Void, Integer, Boolean>
{
	private final Context context;

	final Xa_slcs activity;

	LoginTask3(Xa_slcs activity, Context context)
	{
		super();
		this.activity = activity;
		this.context = context;
	}

	protected Boolean loginInBackground(Void... settings)
	{
		return NexApp.login(NexApp.account, NexApp.password, NexApp.loginParams);
	}

	protected void onLoginResult(Boolean loginResult)
	{
		// Success does nothing here; failure closes the dialog, shows error 11001, clears busy,
		// then drops the connection and resets the login state.
		if (!loginResult)
		{
			activity.onDismissProgress();
			activity.showErrorDialog(11001, null);
			activity.busy = false;
			NexApp.connection.disconnect();
			NexApp.resetLogin();
		}
	}

	@Override
	protected Boolean doInBackground(final Void... settings)
	{
		return loginInBackground(settings);
	}

	protected void onPostExecute(final Boolean loginResult)
	{
		onLoginResult(loginResult);
	}

	@Override
	protected void onPreExecute()
	{
		// Any exception while showing the dialog is swallowed, so the login still runs without
		// one.
		try
		{
			activity.onDismissProgress();

			activity.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.login_message), true, true);
			activity.progressDialog.setOnCancelListener(new LoginCancelListener2(this));
		}
		catch(Exception e)
		{
		}
	}
}

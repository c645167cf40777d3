/*
 * When the login progress dialog is cancelled, clears the activity's progress state and
 * disconnects the shared NexApp connection.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

import com.fenraria.nex.NexApp;

class LoginCancelListener2 implements DialogInterface.OnCancelListener
{
	final LoginTask3 task;

	LoginCancelListener2(LoginTask3 task)
	{
		this.task = task;
	}

	public void onCancel(DialogInterface dialog)
	{
		task.activity.onDismissProgress();
		NexApp.connection.disconnect();
	}
}

/*
 * When the login progress dialog is cancelled, it dismisses the progress through Xa_slc and
 * disconnects the shared connection.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

import com.fenraria.nex.NexApp;

class LoginCancelListener implements DialogInterface.OnCancelListener 
{
	final LoginTask2 task;

	LoginCancelListener(LoginTask2 newtask) {
		task = newtask;
	}

	public void onCancel(DialogInterface dialog) {
		task.activity.onDismissProgress();
		NexApp.connection.disconnect();
	}
}

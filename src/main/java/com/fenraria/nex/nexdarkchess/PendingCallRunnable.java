/*
 * Deferred call that shows the activity's error dialog for the stored error code, passing null as
 * the second argument.
 */
package com.fenraria.nex.nexdarkchess;

class PendingCallRunnable implements Runnable
{
	private final int errorCode;

	final Xa_slcs activity;

	PendingCallRunnable(Xa_slcs activity, int errorCode)
	{
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		activity.showErrorDialog(errorCode,null);
	}
}

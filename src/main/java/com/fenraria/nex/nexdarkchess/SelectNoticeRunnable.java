/*
 * Runnable wrapper for showing a notice later from a handler; the activity's handler and
 * pendingRunnable are read when it runs, not when it is created.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Shows the next pending notice on activity, passing its handler and this runnable along.
 */
class SelectNoticeRunnable implements Runnable
{
	final Xa_slc activity;

	SelectNoticeRunnable(Xa_slc activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		NexApp.showNotice(activity, null, activity.handler, activity.pendingRunnable, false);
	}
}

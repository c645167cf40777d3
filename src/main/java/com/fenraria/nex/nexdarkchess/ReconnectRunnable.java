package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Reconnects for k, passing its handler and pending runnable along.
 */
class ReconnectRunnable implements Runnable
{
	final Xa_slc k;

	ReconnectRunnable(Xa_slc newXEntryActivity)
	{
		k = newXEntryActivity;
	}

	public void run()
	{
		NexApp.showNotice(k, null, k.handler, k.pendingRunnable, false);
	}
}

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ReplayButtonRunnable implements Runnable
{
	final ReplayButtonListener listener;

	ReplayButtonRunnable(ReplayButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openHistory on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openHistory();
	}
}

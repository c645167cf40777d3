package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MemberButtonRunnable implements Runnable
{
	final MemberButtonListener listener;

	MemberButtonRunnable(MemberButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openMember on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openMember();
	}
}

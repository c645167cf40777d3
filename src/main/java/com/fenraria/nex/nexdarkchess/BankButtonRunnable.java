package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BankButtonRunnable implements Runnable
{
	final BankButtonListener listener;

	BankButtonRunnable(BankButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openBank on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openBank();
	}
}

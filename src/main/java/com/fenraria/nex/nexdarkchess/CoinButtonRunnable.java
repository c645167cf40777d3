package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class CoinButtonRunnable implements Runnable
{
	final CoinButtonListener listener;

	CoinButtonRunnable(CoinButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openCoin on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openCoin();
	}
}

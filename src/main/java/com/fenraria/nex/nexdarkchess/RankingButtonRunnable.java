package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RankingButtonRunnable implements Runnable
{
	final RankingButtonListener listener;

	RankingButtonRunnable(RankingButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openRanking on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openRanking();
	}
}

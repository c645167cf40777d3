/*
 * Runs on the Xa_sglrk handler's thread: it plays the click sound, then calls showMenu on
 * Xa_sglrk.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RankingMenuButtonRunnable implements Runnable 
{
	final RankingMenuButtonListener l;

	RankingMenuButtonRunnable(RankingMenuButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.showMenu();
	}
}

/*
 * Runs on the Xa_sglrk handler's thread: it plays the click sound, then calls openSingleRecord on
 * Xa_sglrk.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RankingBackButtonRunnable implements Runnable 
{
	final RankingBackButtonListener l;

	RankingBackButtonRunnable(RankingBackButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.openSingleRecord();
	}
}

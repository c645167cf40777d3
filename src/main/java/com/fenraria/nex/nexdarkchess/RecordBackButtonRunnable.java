/*
 * Deferred half of the back button: runs later from k's handler queue and reaches k through the
 * listener's owning view.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Plays the click sound, then opens the single game on k.
 */
class RecordBackButtonRunnable implements Runnable 
{
	final RecordBackButtonListener l;

	RecordBackButtonRunnable(RecordBackButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.openSingleGame();
	}
}

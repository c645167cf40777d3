package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Plays the click sound, then opens the single record on k.
 */
class TitleBackButtonRunnable implements Runnable 
{
	final TitleBackButtonListener l;

	TitleBackButtonRunnable(TitleBackButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.openSingleRecord();
	}
}

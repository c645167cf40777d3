package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Plays the click sound, then calls showMenu on k.
 */
class TitleMenuButtonRunnable implements Runnable 
{
	final TitleMenuButtonListener l;

	TitleMenuButtonRunnable(TitleMenuButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.showMenu();
	}
}

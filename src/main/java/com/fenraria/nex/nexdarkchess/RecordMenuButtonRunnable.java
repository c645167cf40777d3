/*
 * Deferred half of the menu button, run from k's handler queue and reaching k through the
 * listener's owning RecordMenuView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Plays the click sound, then calls showMenu on k.
 */
class RecordMenuButtonRunnable implements Runnable 
{
	final RecordMenuButtonListener l;

	RecordMenuButtonRunnable(RecordMenuButtonListener listener)
	{
		l = listener;
	}

	public void run()
	{
		NexApp.playClickSound();
		l.v.k.showMenu();
	}
}

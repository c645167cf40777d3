/*
 * Runs the posted back action: plays the click sound, then asks the hub activity to confirm
 * exiting.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonRunnable4 implements Runnable
{
	final BackButtonListener6 listener;

	BackButtonRunnable4(BackButtonListener6 listener)
	{
		this.listener = listener;
	}

	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.confirmExit();
	}
}

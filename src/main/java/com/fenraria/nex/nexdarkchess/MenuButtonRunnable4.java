/*
 * Runs the posted menu action: plays the click sound, then asks the hub activity to show its menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuButtonRunnable4 implements Runnable
{
	final MenuButtonListener5 listener;

	MenuButtonRunnable4(MenuButtonListener5 listener)
	{
		this.listener = listener;
	}

	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.showMenu();
	}
}

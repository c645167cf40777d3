/*
 * Runs the posted server action: plays the click sound, then opens server selection on the hub
 * activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ServerButtonRunnable implements Runnable
{
	final ServerButtonListener listener;

	ServerButtonRunnable(ServerButtonListener listener)
	{
		this.listener = listener;
	}

	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openServerSelect();
	}
}

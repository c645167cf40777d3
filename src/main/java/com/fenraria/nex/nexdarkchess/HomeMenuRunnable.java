/*
 * Runnable queued by HomeMenuListener. It reaches the activity through owner.owner, the listener's
 * WebMenuView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class HomeMenuRunnable implements Runnable {
	final HomeMenuListener owner;
	
	HomeMenuRunnable(HomeMenuListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();

		// Opens the options menu on WebHomeActivity after the sound.
		owner.owner.activity.openMenu();
	}
}

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class GameMenuRunnable implements Runnable {
	final CheckoutHandlerListener owner;
	
	GameMenuRunnable(CheckoutHandlerListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();

		// Opens the options menu on WebHomeActivity after the sound.
		owner.owner.activity.openMenu();
	}
}

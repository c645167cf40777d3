package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuRunnable implements Runnable {
	final MenuClick owner;
	
	MenuRunnable(MenuClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();

		// Opens the options menu on Xa_py after the button sound.
		owner.owner.owner.showOptionsMenu();
	}
}

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class WebMenuRunnable implements Runnable {
	final WebMenuClick owner;
	
	WebMenuRunnable(WebMenuClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();
	
		// Opens the options menu on Xa_r after the button sound.
		owner.owner.owner.showOptionsMenu();
	}
}

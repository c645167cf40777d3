package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class WebMenuRunnable implements Runnable {
	final WebMenuClick owner;
	
	WebMenuRunnable(WebMenuClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.onButtonPressed();
	
		// Opens the options menu on WebViewActivity after the button sound.
		owner.owner.owner.showOptionsMenu();
	}
}

/*
 * Runnable posted by WebBackClick that plays the click sound and then calls goToSelectScreen on
 * Xa_r, reached through WebBackClick and WebMenuView2.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class WebBackRunnable implements Runnable {
	final WebBackClick owner;
	
	WebBackRunnable(WebBackClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();
			
		owner.owner.owner.goToSelectScreen();
	}
}

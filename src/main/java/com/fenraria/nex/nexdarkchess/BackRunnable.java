/*
 * Runnable posted by BackClick that plays the click sound and then calls goToSelectScreen on
 * Xa_py, reached through BackClick and PaymentView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackRunnable implements Runnable {
	final BackClick owner;
	
	BackRunnable(BackClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();
		
		owner.owner.owner.goToSelectScreen();
	}
}

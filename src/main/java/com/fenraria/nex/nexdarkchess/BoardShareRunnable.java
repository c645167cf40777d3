/*
 * Runnable posted by BoardShareClick; it goes through owner.owner to reach the ReplayView's lock
 * and game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardShareRunnable implements Runnable {
	final BoardShareClick owner;
	
	BoardShareRunnable(BoardShareClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// shareGame runs while holding the view's lock, after the button sound.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();	

			owner.owner.game.shareGame();			
		}
	}
}

/*
 * Runnable posted by BoardLastClick; it goes through owner.owner to reach the ReplayView's lock
 * and game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardLastRunnable implements Runnable {
	final BoardLastClick owner;
	
	BoardLastRunnable(BoardLastClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		// showLastMove runs while holding the view's lock, after the button sound.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();

			owner.owner.game.showLastMove();		
		}
	}
}

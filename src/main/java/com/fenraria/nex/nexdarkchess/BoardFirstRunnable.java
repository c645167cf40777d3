/*
 * Runnable posted by BoardFirstClick; it reaches the ReplayView's lock and game through
 * owner.owner.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardFirstRunnable implements Runnable {
	final BoardFirstClick owner;
	
	BoardFirstRunnable(BoardFirstClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		// The sound and the restart both run while holding the view's lock.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();

			owner.owner.game.showFirstMove();		
		}
	}
}

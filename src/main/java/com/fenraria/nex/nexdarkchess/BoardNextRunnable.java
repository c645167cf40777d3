/*
 * Runnable posted by BoardNextClick; it reaches the ReplayView's lock and game through
 * owner.owner.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardNextRunnable implements Runnable {
	final BoardNextClick owner;
	
	BoardNextRunnable(BoardNextClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		// Redo runs while holding the view's lock, after the button sound.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();

			owner.owner.game.redoMove();		
		}
	}
}

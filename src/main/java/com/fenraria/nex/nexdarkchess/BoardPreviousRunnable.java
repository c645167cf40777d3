/*
 * Runnable posted by BoardPreviousClick; it goes through owner.owner to reach the ReplayView's
 * lock and game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardPreviousRunnable implements Runnable {
	final BoardPreviousClick owner;
	
	BoardPreviousRunnable(BoardPreviousClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		// Undo runs while holding the view's lock, after the button sound.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();

			owner.owner.game.undoMove();		
		}
	}
}

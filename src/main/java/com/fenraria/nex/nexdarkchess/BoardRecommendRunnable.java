/*
 * Runnable posted by BoardRecommendClick; it goes through owner.owner to reach the ReplayView's
 * lock and game.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardRecommendRunnable implements Runnable {
	final BoardRecommendClick owner;
	
	BoardRecommendRunnable(BoardRecommendClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// saveGame runs while holding the view's lock, after the button sound.
		synchronized (owner.owner.lock) {
			NexApp.playClickSound();	

			owner.owner.game.saveGame();			
		}
	}
}

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BoardGRunnable implements Runnable {
	final BoardGClick owner;
	
	BoardGRunnable(BoardGClick owner) {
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

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Calls NexApp.playClickSound, then showMenu, while holding the view lock shared with drawing.
 */
class TutorialMenuTask implements Runnable {
	final TutorialMenuListener owner;
	
	TutorialMenuTask(TutorialMenuListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized (owner.gameView.lock) {
			NexApp.playClickSound();
			owner.gameView.activity.showMenu();
		}
	}
}

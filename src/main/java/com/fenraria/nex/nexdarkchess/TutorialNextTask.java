package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Calls NexApp.playClickSound, then nextPage, while holding the view lock shared with drawing.
 */
class TutorialNextTask implements Runnable {
	final TutorialNextListener owner;
	
	TutorialNextTask(TutorialNextListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized (owner.gameView.lock) {
			NexApp.playClickSound();
			owner.gameView.activity.nextPage();
		}
	}
}

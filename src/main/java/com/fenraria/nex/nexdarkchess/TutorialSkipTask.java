package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Calls NexApp.playClickSound, then finishTutorial, while holding the view lock shared with
 * drawing.
 */
class TutorialSkipTask implements Runnable {
	final TutorialSkipListener owner;
	
	TutorialSkipTask(TutorialSkipListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized (owner.gameView.lock) {
			NexApp.playClickSound();
			owner.gameView.activity.finishTutorial();
		}
	}
}

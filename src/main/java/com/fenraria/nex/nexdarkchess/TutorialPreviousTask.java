/*
 * Deferred half of the previous-page button, run from the tutorial view's handler; it reaches the
 * view and its activity through the listener that created it.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Calls NexApp.playClickSound, then previousPage, while holding the view lock shared with drawing
 * and touch.
 */
class TutorialPreviousTask implements Runnable {
	final TutorialPreviousListener owner;
	
	TutorialPreviousTask(TutorialPreviousListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized (owner.gameView.lock) {
			NexApp.playClickSound();
			owner.gameView.activity.previousPage();
		}
	}
}

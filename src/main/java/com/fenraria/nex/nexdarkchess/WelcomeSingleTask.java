package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Runs NexApp.playClickSound and openSingleGame under the view lock, in step with drawing.
 */
class WelcomeSingleTask implements Runnable {
	final WelcomeSingleListener listener;
	
	WelcomeSingleTask(WelcomeSingleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		synchronized (listener.welcomeView.lock) {
			NexApp.playClickSound();
			listener.welcomeView.activity.openSingleGame();
		}
	}
}

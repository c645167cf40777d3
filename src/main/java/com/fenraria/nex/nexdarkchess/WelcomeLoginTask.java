package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Runs NexApp.playClickSound and openLogin under the view lock, in step with drawing.
 */
class WelcomeLoginTask implements Runnable {
	final WelcomeLoginListener listener;
	
	WelcomeLoginTask(WelcomeLoginListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		synchronized (listener.welcomeView.lock) {
			NexApp.playClickSound();
			listener.welcomeView.activity.openLogin();
		}
	}
}

/*
 * Menu button listener for the welcome screen that posts itself as the task; showMenu runs with
 * welcomeView.lock held, so any draw or touch that uses that lock waits for it.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts itself to the handler, so showMenu runs outside touch dispatch and under the view lock.
 */
class WelcomeMenuListener implements ButtonListener, Runnable {
	final WelcomeView welcomeView;
	
	WelcomeMenuListener(WelcomeView welcomeView) {
		this.welcomeView = welcomeView;
	}
	
	@Override
	public void onClick(Touchable button) {
		welcomeView.handler.post(this);
	}
	
	@Override
	public void run() {
		synchronized (welcomeView.lock) {
			NexApp.playClickSound();
			welcomeView.activity.showMenu();
		}
	}
}

/*
 * Deferred battle-button action for the welcome screen, reaching the view and its lock through its
 * listener; it waits for any draw or touch holding that lock.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Runs NexApp.playClickSound and openBattleSetup under the view lock, in step with drawing.
 */
class WelcomeBattleTask implements Runnable {
	final WelcomeBattleListener listener;
	
	WelcomeBattleTask(WelcomeBattleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		synchronized (listener.welcomeView.lock) {
			NexApp.playClickSound();
			listener.welcomeView.activity.openBattleSetup();
		}
	}
}

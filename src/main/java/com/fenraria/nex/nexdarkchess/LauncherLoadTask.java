package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Runs NexApp.load for the launcher, passing the launcher's handler and deferredTask.
 */
class LauncherLoadTask implements Runnable {
	final MainMenuActivity launcher;
	
	LauncherLoadTask(MainMenuActivity launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		NexApp.load(launcher, null, launcher.handler, launcher.deferredTask, false);
	}
}

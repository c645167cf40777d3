package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Runs NexApp.showNotice for the launcher, passing the launcher's handler and deferredTask.
 */
class LauncherLoadTask implements Runnable {
	final Xa_w launcher;
	
	LauncherLoadTask(Xa_w launcher) {
		this.launcher = launcher;
	}
	
	@Override
	public void run() {
		NexApp.showNotice(launcher, null, launcher.handler, launcher.deferredTask, false);
	}
}

/*
 * Frame tick: each run posts welcomeView.frameTask again 30 ms later, so the loop keeps going only
 * until frameTask is removed from the handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.AnimationScheduler;

/**
 * Ticks animations and redraws every 30 ms until release() removes it.
 */
class WelcomeFrameLoop implements Runnable {
	final WelcomeView welcomeView;
	
	WelcomeFrameLoop(WelcomeView welcomeView) {
		this.welcomeView = welcomeView;
	}
	
	@Override
	public void run() {
		AnimationScheduler.tick();
		welcomeView.invalidate();
		welcomeView.handler.postDelayed(welcomeView.frameTask, 30);
	}
}

/*
 * One step of the tutorial frame loop. It advances AnimationScheduler, requests a redraw, then
 * reposts gameView.frameTask 30 ms later, repeating until release removes it.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.AnimationScheduler;

class TutorialFrameLoop implements Runnable {
	final TutorialView gameView;
	
	TutorialFrameLoop(TutorialView gameView) {
		this.gameView = gameView;
	}
	
	@Override
	public void run() {
		AnimationScheduler.tick();
		gameView.invalidate();
		gameView.handler.postDelayed(gameView.frameTask, 30);
	}
}

/*
 * Render loop for Xa_rpg. While owner.running is true, it ticks the animation scheduler and draws
 * a board frame under boardView.lock, then sleeps 30 ms, which caps it near 33 frames per second.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.AnimationScheduler;

class GameLoopRunnable implements Runnable {
	final Xa_rpg owner;
	
	GameLoopRunnable(Xa_rpg owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		while (owner.running) {
			// SaveTask.onSaved takes the same lock, so shareGame never runs between a tick and its
			// draw.
			synchronized (owner.boardView.lock) {
				AnimationScheduler.tick();

				owner.boardView.drawFrame();
			}
			
			try {
				Thread.sleep(30L);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}

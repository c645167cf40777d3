/*
 * Completion listener for a scene node that posts a BoardResultRunnable to the ReplayView's
 * handler, so finishAnimation runs from that handler's queue.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.Listener;
import sprite.SceneNode;

class BoardResultListener implements Listener {
	final ReplayView owner;
	
	BoardResultListener(ReplayView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onComplete(SceneNode sender) {
		owner.handler.post(new BoardResultRunnable(this));
	}
}

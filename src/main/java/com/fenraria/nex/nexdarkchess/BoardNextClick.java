/*
 * ReplayView button listener whose clicks post a BoardNextRunnable, which calls game.redoMove.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BoardNextClick implements ButtonListener {
	final ReplayView owner;
	
	BoardNextClick(ReplayView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Deferred through the view's handler instead of running inside touch dispatch.
		owner.handler.post(new BoardNextRunnable(this));
	}
}

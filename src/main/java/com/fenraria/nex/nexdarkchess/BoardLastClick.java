/*
 * ReplayView button listener whose clicks post a BoardLastRunnable, which calls game.showLastMove.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BoardLastClick implements ButtonListener {
	final ReplayView owner;
	
	BoardLastClick(ReplayView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Deferred through the view's handler instead of running inside touch dispatch.
		owner.handler.post(new BoardLastRunnable(this));
	}
}

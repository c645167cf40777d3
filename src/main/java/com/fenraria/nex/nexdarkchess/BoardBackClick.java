/*
 * ReplayView button listener whose clicks post a BoardBackRunnable, which calls game.goToHistory
 * under the view's lock.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BoardBackClick implements ButtonListener {
	final ReplayView owner;
	
	BoardBackClick(ReplayView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Deferred through the view's handler, with this listener passed to BoardBackRunnable.
		owner.handler.post(new BoardBackRunnable(this));
	}
}

package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BoardHClick implements ButtonListener {
	final ReplayView owner;
	
	BoardHClick(ReplayView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Deferred through the view's handler, with this listener passed to GameStopRunner.
		owner.handler.post(new GameStopRunner(this));
	}
}

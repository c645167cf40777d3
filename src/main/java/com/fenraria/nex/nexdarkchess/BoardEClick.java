package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BoardEClick implements ButtonListener {
	final WebMenuView owner;
	
	BoardEClick(WebMenuView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Posts ModeSelectTask to the handler of the view's owning activity.
		owner.activity.handler.post(new ModeSelectTask(this));
	}
}

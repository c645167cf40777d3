/*
 * Button listener for a WebMenuView. A click only queues a new HomeBackTask, so the work runs
 * after the touch callback returns.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class HomeBackClick implements ButtonListener {
	final WebMenuView owner;
	
	HomeBackClick(WebMenuView owner) {
		this.owner = owner;		
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Posts HomeBackTask to the handler of the view's owning activity.
		owner.activity.handler.post(new HomeBackTask(this));
	}
}

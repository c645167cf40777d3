/*
 * Web-screen button listener that posts a WebMenuRunnable to Xa_r's message handler, which opens
 * the options menu.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WebMenuClick implements ButtonListener {
	final WebMenuView2 owner;
	
	WebMenuClick(WebMenuView2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(Touchable sender) {
		owner.owner.messageHandler.post(new WebMenuRunnable(this));
	}
}

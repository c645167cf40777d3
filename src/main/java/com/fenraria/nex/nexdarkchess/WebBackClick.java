/*
 * Web-screen button listener that posts a WebBackRunnable to Xa_r's message handler when the back
 * button is clicked.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WebBackClick implements ButtonListener {
	final WebMenuView2 owner;
	
	WebBackClick(WebMenuView2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(Touchable sender) {
		owner.owner.messageHandler.post(new WebBackRunnable(this));
	}
}

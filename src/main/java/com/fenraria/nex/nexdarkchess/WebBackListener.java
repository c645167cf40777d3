/*
 * Back button listener for the portal web screen that is also its own deferred action: a click
 * posts this same object, and run later opens the select screen.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

import sprite.ButtonListener;
import sprite.Touchable;

class WebBackListener implements ButtonListener, Runnable {
	final PortalMenuView owner;
	
	WebBackListener(PortalMenuView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(Touchable sender) {
		// Deferred through the activity's handler instead of running inside touch dispatch.
		owner.activity.handler.post(this);
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();
		owner.activity.openSelectScreen();
	}
}

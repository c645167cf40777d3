/*
 * Login-button handler that posts a WelcomeLoginTask to the welcome view's handler; the task then
 * runs under the view lock.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WelcomeLoginListener implements ButtonListener {
	final WelcomeView welcomeView;
	
	WelcomeLoginListener(WelcomeView welcomeView) {
		this.welcomeView = welcomeView;
	}
	
	@Override
	public void onClick(Touchable button) {
		welcomeView.handler.post(new WelcomeLoginTask(this));
	}
}

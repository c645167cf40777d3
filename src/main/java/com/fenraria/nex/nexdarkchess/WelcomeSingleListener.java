/*
 * Single-game button handler that posts a WelcomeSingleTask to the welcome view's handler rather
 * than acting during the click itself.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WelcomeSingleListener implements ButtonListener {
	final WelcomeView welcomeView;
	
	WelcomeSingleListener(WelcomeView welcomeView) {
		this.welcomeView = welcomeView;
	}
	
	@Override
	public void onClick(Touchable button) {
		welcomeView.handler.post(new WelcomeSingleTask(this));
	}
}

/*
 * Battle-button handler that posts a WelcomeBattleTask to the welcome view's handler rather than
 * acting during the click itself.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WelcomeBattleListener implements ButtonListener {
	final WelcomeView welcomeView;
	
	WelcomeBattleListener(WelcomeView welcomeView) {
		this.welcomeView = welcomeView;
	}
	
	@Override
	public void onClick(Touchable button) {
		welcomeView.handler.post(new WelcomeBattleTask(this));
	}
}

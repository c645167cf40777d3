/*
 * Menu-button handler that posts a TutorialMenuTask to the view's handler rather than acting
 * during the click; the task then takes the view lock.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class TutorialMenuListener implements ButtonListener {
	final TutorialView gameView;
	
	TutorialMenuListener(TutorialView gameView) {
		this.gameView = gameView;
	}
	
	@Override
	public void onClick(Touchable button) {
		gameView.handler.post(new TutorialMenuTask(this));
	}
}

/*
 * Previous-page button listener for the tutorial: each click queues a new TutorialPreviousTask on
 * the view's handler, so repeated clicks queue repeated page turns.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts the previous-page action to the handler instead of running it during touch dispatch.
 */
class TutorialPreviousListener implements ButtonListener {
	final TutorialView gameView;
	
	TutorialPreviousListener(TutorialView gameView) {
		this.gameView = gameView;
	}
	
	@Override
	public void onClick(Touchable button) {
		gameView.handler.post(new TutorialPreviousTask(this));
	}
}

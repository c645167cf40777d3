package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts the previous-page action to the handler instead of running it during touch dispatch.
 */
class TutorialPreviewListener implements ButtonListener {
	final TutorialView gameView;
	
	TutorialPreviewListener(TutorialView gameView) {
		this.gameView = gameView;
	}
	
	@Override
	public void onClick(Touchable button) {
		gameView.handler.post(new TutorialPreviewTask(this));
	}
}

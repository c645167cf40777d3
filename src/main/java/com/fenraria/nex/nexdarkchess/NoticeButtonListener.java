/*
 * Handles the hub's notice button by posting a NoticeButtonRunnable, which plays the click and
 * opens notices, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class NoticeButtonListener implements ButtonListener
{
	final MenuView owner;

	NoticeButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new NoticeButtonRunnable(this));
	}
}

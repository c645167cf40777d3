/*
 * Handles the hub's replay button by posting a ReplayButtonRunnable, which plays the click and
 * opens history, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ReplayButtonListener implements ButtonListener
{
	final MenuView owner;

	ReplayButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new ReplayButtonRunnable(this));
	}
}

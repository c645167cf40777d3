/*
 * Handles the hub's back button by posting a BackButtonRunnable4 to the activity's handler rather
 * than acting during touch handling.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackButtonListener6 implements ButtonListener
{
	final MenuView owner;

	BackButtonListener6(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new BackButtonRunnable4(this));
	}
}

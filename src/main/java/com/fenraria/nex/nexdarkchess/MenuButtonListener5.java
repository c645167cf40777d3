/*
 * Handles the hub's menu button by posting a MenuButtonRunnable4 to the activity's handler rather
 * than acting during touch handling.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuButtonListener5 implements ButtonListener
{
	final MenuView owner;

	MenuButtonListener5(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new MenuButtonRunnable4(this));
	}
}

/*
 * Handles the hub's server button by posting a ServerButtonRunnable to the activity's handler
 * rather than acting during touch handling.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ServerButtonListener implements ButtonListener
{
	final MenuView owner;

	ServerButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new ServerButtonRunnable(this));
	}
}

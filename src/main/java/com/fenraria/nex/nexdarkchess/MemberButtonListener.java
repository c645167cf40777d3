/*
 * Handles the hub's member button by posting a MemberButtonRunnable, which plays the click and
 * opens members, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MemberButtonListener implements ButtonListener
{
	final MenuView owner;

	MemberButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new MemberButtonRunnable(this));
	}
}

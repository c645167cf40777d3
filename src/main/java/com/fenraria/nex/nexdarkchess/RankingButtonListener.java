/*
 * Handles the hub's ranking button by posting a RankingButtonRunnable, which plays the click and
 * opens rankings, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RankingButtonListener implements ButtonListener
{
	final MenuView owner;

	RankingButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new RankingButtonRunnable(this));
	}
}

/*
 * Handles the hub's coin button by posting a CoinButtonRunnable, which plays the click and opens
 * coins, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class CoinButtonListener implements ButtonListener
{
	final MenuView owner;

	CoinButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new CoinButtonRunnable(this));
	}
}

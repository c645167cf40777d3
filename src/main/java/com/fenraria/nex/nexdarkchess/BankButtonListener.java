/*
 * Handles the hub's bank button by posting a BankButtonRunnable, which plays the click and opens
 * the bank, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BankButtonListener implements ButtonListener
{
	final MenuView owner;

	BankButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new BankButtonRunnable(this));
	}
}

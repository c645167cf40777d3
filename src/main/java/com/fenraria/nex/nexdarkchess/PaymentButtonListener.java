/*
 * Handles the hub's payment button by posting a PaymentButtonRunnable, which plays the click and
 * opens payment, to the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class PaymentButtonListener implements ButtonListener
{
	final MenuView owner;

	PaymentButtonListener(MenuView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(Touchable caller) {
		owner.activity.handler.post(new PaymentButtonRunnable(this));
	}
}

package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class PaymentButtonRunnable implements Runnable
{
	final PaymentButtonListener listener;

	PaymentButtonRunnable(PaymentButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openPayment on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openPayment();
	}
}

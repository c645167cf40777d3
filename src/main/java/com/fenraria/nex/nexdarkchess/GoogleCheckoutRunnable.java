package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class GoogleCheckoutRunnable implements Runnable {
	final GoogleCheckoutClick owner;
	
	GoogleCheckoutRunnable(GoogleCheckoutClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();

		// The button sound plays first. The owner chain ends at Xa_py.
		owner.owner.owner.goToGatewayPayment();
	}
}

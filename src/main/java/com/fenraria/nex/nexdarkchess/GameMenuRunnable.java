package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class GameMenuRunnable implements Runnable {
	final CheckoutHandlerListener owner;
	
	GameMenuRunnable(CheckoutHandlerListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.onButtonPressed();

		// Goes to gateway payment through the listener's owner chain, after the sound.
		owner.owner.owner.goToGatewayPayment();
	}
}

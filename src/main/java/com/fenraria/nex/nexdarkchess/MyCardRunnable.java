package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MyCardRunnable implements Runnable {
	final MyCardClick owner;
	
	MyCardRunnable(MyCardClick owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		NexApp.playClickSound();

		// Owner chain runs MyCardClick, then PaymentView, then Xa_py.
		owner.owner.owner.goToMyCardPayment();
	}
}

/*
 * Payment-screen button listener that posts a MyCardRunnable to Xa_py's message handler when the
 * MyCard button is clicked.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MyCardClick implements ButtonListener {
	final PaymentView owner;
	
	MyCardClick(PaymentView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(Touchable sender) {
		owner.owner.messageHandler.post(new MyCardRunnable(this));
	}
}

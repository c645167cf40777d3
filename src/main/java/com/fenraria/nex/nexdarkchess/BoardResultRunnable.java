/*
 * Runnable posted by BoardResultListener that calls finishAnimation on the owning ReplayView when
 * the handler runs it.
 */
package com.fenraria.nex.nexdarkchess;

class BoardResultRunnable implements Runnable {
	final BoardResultListener owner;
	
	BoardResultRunnable(BoardResultListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {		
		owner.owner.finishAnimation();
	}
}

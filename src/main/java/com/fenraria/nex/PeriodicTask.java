/*
 * Calls NexApp.tick about once a second forever; an interrupt only cuts one sleep short.
 */
package com.fenraria.nex;

class PeriodicTask implements Runnable {

	@Override
	public void run() {
		while(true) {
			NexApp.tick();
			
			try {
				Thread.sleep(1000);
			} catch(InterruptedException ignore) {
			}
		}
	}
}

/*
 * A runnable that asks the server for its configuration once, on whatever thread runs it.
 */
package com.fenraria.nex;

import com.fenraria.nex.api.ServerApi;

class ConfigRequestTask implements Runnable {

	@Override
	public void run() {
		try {
			// Failures are only printed; this task never retries.
			ServerApi.requestConfig();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}

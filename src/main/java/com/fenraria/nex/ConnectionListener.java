/*
 * Implementers are told about connection changes; no method takes arguments or returns a value.
 */
package com.fenraria.nex;

/**
 * Callbacks for the game server connection: lost, reconnected, or given up when a reconnect fails.
 */
public interface ConnectionListener {
	public void onReconnectFailed();
	public void onConnectionLost();
	public void onReconnected();
}

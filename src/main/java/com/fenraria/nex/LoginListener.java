/*
 * Interface only: it holds no state, and the implementer decides how each login outcome moves the
 * screens.
 */
package com.fenraria.nex;

/**
 * Callbacks of the server list screens for the game server's login reply (1001); onLoginError
 * receives its error code.
 */
public interface LoginListener {
	public void onDismissProgress();
	public void onLoginError(int errorCode);
	public void onEnterLobby();
	public void onEnterGame();
}

package com.fenraria.nex;

/**
 * Callbacks of the server list screens for the game server's login reply (1001); onProgress
 * receives the current score.
 */
public interface LoginListener {
	public void onDismissProgress();
	public void onProgress(int score);
	public void onPause2();
	public void onEnterGame();
}

package com.fenraria.nex;

/**
 * Board lifecycle callbacks; onProgress receives the current score.
 */
public interface BoardListener {
	public void onStart();
	public void onProgress(int score);
	public void onPause2();
	public void onStop();
}

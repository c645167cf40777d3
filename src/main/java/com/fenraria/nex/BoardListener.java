package com.fenraria.nex;

/**
 * Board lifecycle callbacks; onProgress receives the current score.
 */
public interface BoardListener {
	public void onDismissProgress();
	public void onProgress(int score);
	public void onPause2();
	public void onEnterGame();
}

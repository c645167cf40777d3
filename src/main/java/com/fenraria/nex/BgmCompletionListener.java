/*
 * When a background track ends, this loads the raw track picked by GameState.scoreRed into the
 * shared NexApp.bgmPlayer and starts it again.
 */
package com.fenraria.nex;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.evtenia.GameState;

import java.util.Locale;

class BgmCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		// reset returns the player to the idle state that setDataSource needs.
		NexApp.bgmPlayer.reset();
		// For example, a scoreRed of 3 gives the resource name bgm03.
		String bgm = String.format(Locale.US, "bgm%02d", GameState.scoreRed);
		AssetFileDescriptor afd = NexApp.resources.openRawResourceFd(NexApp.resources.getIdentifier(bgm, "raw", "com.fenraria.nex.nexdarkchess"));
		try {
			NexApp.bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			NexApp.bgmPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NexApp.bgmPlayer.start();
	}
}

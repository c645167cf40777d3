/*
 * Reports the current game session to ReplayApi on a background thread. Then, holding the board
 * lock, it asks Xa_rpg to share the game unless the game is classic and hasGsn is set.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import app.evtenia.GameState;
import com.fenraria.nex.api.ReplayApi;

class SaveTask extends AsyncTask<Void, Void, Void> {
	final Xa_rpg owner;
	
	SaveTask(Xa_rpg owner) {
		this.owner = owner;
	}

	protected Void saveGame(Void... args) {
		try {
			// Failures are printed and swallowed, so onSaved runs whether or not the report
			// succeeded.
			ReplayApi.reportGameSession(GameState.currentMove.classic, GameState.currentMove.serial);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	protected void onSaved(Void result) {
		// The render loop holds this same lock while ticking and drawing, so shareGame never runs
		// in the middle of a frame.
		synchronized(owner.boardView.lock) {
			// Sharing is skipped only when the game is classic and hasGsn is set.
			if (GameState.currentMove.classic && owner.hasGsn) {
				// Good
			} else {
				owner.shareGame();
			}
		}
	}
	protected Void doInBackground(Void... args) {
		return saveGame(args);
	}
	protected void onPostExecute(Void result) {
		onSaved(result);
	}
}

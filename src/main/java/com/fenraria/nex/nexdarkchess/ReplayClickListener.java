/*
 * Replay button handler, created per history row and bound to that row's entry.
 */
package com.fenraria.nex.nexdarkchess;

import android.view.View;

import app.evtenia.GameState;
import app.evtenia.PendingMove;

class ReplayClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;

    private final PendingMove entry;

    ReplayClickListener(HistoryAdapter adapter, PendingMove entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        // The entry is stored in the static GameState.currentMove before goToGame is called; that
        // field is the only way this handler passes it on.
        GameState.currentMove = entry;
        adapter.parent.goToGame();
    }
}

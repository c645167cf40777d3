/*
 * Sprite button handler that does no work in onClick itself but posts an AutoButtonRunnable to the
 * lobby activity's uiHandler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class AutoButtonListener implements ButtonListener {
    final LobbyView board;

    AutoButtonListener(LobbyView board) {
        this.board = board;
    }

    @Override
    public void onClick(Touchable button) {
        board.activity.uiHandler.post(new AutoButtonRunnable(this));
    }
}

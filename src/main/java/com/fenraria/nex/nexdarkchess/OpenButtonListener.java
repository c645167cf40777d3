/*
 * Sprite button handler that posts an OpenButtonRunnable to the lobby activity's uiHandler, where
 * the stateLoaded check and the navigation happen.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class OpenButtonListener implements ButtonListener {
    final LobbyView board;

    OpenButtonListener(LobbyView board) {
        this.board = board;
    }

    @Override
    public void onClick(Touchable button) {
        board.activity.uiHandler.post(new OpenButtonRunnable(this));
    }
}

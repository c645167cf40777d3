/*
 * Runnable queued by LobbyBackButtonListener. It plays the click sound, then reaches the lobby
 * activity through owner.owner to ask for exit confirmation.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class LobbyBackButtonRunnable implements Runnable
{
    final LobbyBackButtonListener owner;
    
    LobbyBackButtonRunnable(final LobbyBackButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        NexApp.playClickSound();
        // There is no stateLoaded check, so exit confirmation is offered at any time.
        this.owner.owner.activity.confirmExit();
    }
}

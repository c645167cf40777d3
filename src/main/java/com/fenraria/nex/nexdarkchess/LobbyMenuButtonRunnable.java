/*
 * Runnable queued by LobbyMenuButtonListener. It plays the click sound, then opens the lobby
 * activity's menu, reached through owner.owner.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class LobbyMenuButtonRunnable implements Runnable
{
    final LobbyMenuButtonListener owner;
    
    LobbyMenuButtonRunnable(final LobbyMenuButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // Unlike the state runnables, this runs even before stateLoaded is set.
        NexApp.playClickSound();
        this.owner.owner.activity.openMenu();
    }
}

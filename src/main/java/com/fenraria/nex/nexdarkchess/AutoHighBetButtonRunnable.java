/*
 * Runnable queued by AutoHighBetButtonListener; it reaches the activity through owner.owner, the
 * listener's LobbyView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class AutoHighBetButtonRunnable implements Runnable
{
    final AutoHighBetButtonListener owner;
    
    AutoHighBetButtonRunnable(final AutoHighBetButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // Passes 2 to requestJoinWithAutoWait; before stateLoaded nothing happens, not even the click.
        if (this.owner.owner.activity.stateLoaded) {
            NexApp.playClickSound();
            // Called on the uiHandler's thread, after the click sound.
            this.owner.owner.activity.requestJoinWithAutoWait(2);
        }
    }
}

/*
 * Runnable queued by AutoHighLevelButtonListener; it reaches the activity through the listener's
 * LobbyView and requests a join with 1.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class AutoHighLevelButtonRunnable implements Runnable
{
    final AutoHighLevelButtonListener owner;
    
    AutoHighLevelButtonRunnable(final AutoHighLevelButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // Same as AutoButtonRunnable but passes 1; presses before stateLoaded are dropped silently.
        if (this.owner.owner.activity.stateLoaded) {
            NexApp.playClickSound();
            this.owner.owner.activity.requestJoinWithAutoWait(1);
        }
    }
}

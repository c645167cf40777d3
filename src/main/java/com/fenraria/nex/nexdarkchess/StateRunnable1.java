package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class StateRunnable1 implements Runnable
{
    final AutoHighLevelButtonListener owner;
    
    StateRunnable1(final AutoHighLevelButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // Same as StateRunnable0 but passes 1; presses before stateLoaded are dropped silently.
        if (this.owner.owner.activity.stateLoaded) {
            NexApp.playClickSound();
            this.owner.owner.activity.requestJoinWithAutoWait(1);
        }
    }
}

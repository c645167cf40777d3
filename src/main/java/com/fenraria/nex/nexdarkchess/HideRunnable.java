package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class HideRunnable implements Runnable
{
    final ChangeListener3 owner;
    
    HideRunnable(final ChangeListener3 o) {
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

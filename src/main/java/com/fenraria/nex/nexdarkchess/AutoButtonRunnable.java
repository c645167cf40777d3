/*
 * Runnable that plays the click sound and calls requestJoinWithAutoWait with 0, reaching the
 * activity through owner.board.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class AutoButtonRunnable implements Runnable
{
    final AutoButtonListener owner;
    
    AutoButtonRunnable(final AutoButtonListener o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // Does nothing until stateLoaded is set, so early presses make no click sound either.
        if (this.owner.board.activity.stateLoaded) {
            NexApp.playClickSound();
            this.owner.board.activity.requestJoinWithAutoWait(0);
        }
    }
}

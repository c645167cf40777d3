/*
 * Button listener for the LobbyView back button. A click only queues work, so LobbyView's touch
 * handling returns before the exit confirmation appears.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class LobbyBackButtonListener implements ButtonListener
{
    final LobbyView owner;
    
    LobbyBackButtonListener(final LobbyView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // Posts LobbyBackButtonRunnable, which asks to confirm exit, onto the activity's uiHandler queue.
        this.owner.activity.uiHandler.post(new LobbyBackButtonRunnable(this));
    }
}

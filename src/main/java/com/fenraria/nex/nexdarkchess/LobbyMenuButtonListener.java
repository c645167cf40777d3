/*
 * Button listener for the LobbyView menu button. A click only queues a runnable, so the menu opens
 * after the current touch event has been handled.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class LobbyMenuButtonListener implements ButtonListener
{
    final LobbyView owner;
    
    LobbyMenuButtonListener(final LobbyView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // Posts LobbyMenuButtonRunnable, which opens the menu, onto the activity's uiHandler queue.
        this.owner.activity.uiHandler.post(new LobbyMenuButtonRunnable(this));
    }
}

/*
 * LobbyView button listener; every click queues an AutoHighBetButtonRunnable, which passes 2 to
 * the activity's requestJoinWithAutoWait.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class AutoHighBetButtonListener implements ButtonListener
{
    final LobbyView owner;
    
    AutoHighBetButtonListener(final LobbyView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // Defers to AutoHighBetButtonRunnable on the activity's uiHandler, whichever Touchable was pressed.
        this.owner.activity.uiHandler.post(new AutoHighBetButtonRunnable(this));
    }
}

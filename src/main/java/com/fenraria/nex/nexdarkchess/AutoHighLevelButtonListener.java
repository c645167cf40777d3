/*
 * LobbyView button listener that queues an AutoHighLevelButtonRunnable on every click and ignores
 * which Touchable fired.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class AutoHighLevelButtonListener implements ButtonListener
{
    final LobbyView owner;
    
    AutoHighLevelButtonListener(final LobbyView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // The work is posted to the activity's uiHandler rather than run inside the press
        // callback.
        this.owner.activity.uiHandler.post(new AutoHighLevelButtonRunnable(this));
    }
}

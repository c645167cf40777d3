package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ChangeListener2 implements ButtonListener
{
    final GameBoardView owner;
    
    ChangeListener2(final GameBoardView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // Defers to AutoHighBetButtonRunnable on the activity's uiHandler, whichever Touchable was pressed.
        this.owner.activity.uiHandler.post(new AutoHighBetButtonRunnable(this));
    }
}

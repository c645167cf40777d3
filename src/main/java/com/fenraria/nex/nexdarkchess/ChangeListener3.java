package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ChangeListener3 implements ButtonListener
{
    final GameBoardView owner;
    
    ChangeListener3(final GameBoardView o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final Touchable touchable) {
        // Posts HideRunnable, which opens the menu, onto the activity's uiHandler queue.
        this.owner.activity.uiHandler.post(new HideRunnable(this));
    }
}

/*
 * Click handler on the AccountView: it posts a ButtonClickRunnable to the activity's handler
 * instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ButtonClickListener implements ButtonListener {
    final AccountView owner;

    ButtonClickListener(AccountView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new ButtonClickRunnable(this));
    }
}

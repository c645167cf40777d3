/*
 * When the reset button is pressed, posts a ProfileRefreshRunnable built from this listener to the
 * account form activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ResetButtonListener implements ButtonListener {
    final AccountView view;

    ResetButtonListener(AccountView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(Touchable touchable)
    {
        view.activity.handler.post(new ProfileRefreshRunnable(this));
    }
}

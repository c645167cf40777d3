/*
 * Each time the save toggle is clicked, posts SaveCheckRunnable to the login activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class SaveCheckListener implements ButtonListener {
    final LoginView view;

    SaveCheckListener(LoginView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        view.activity.handler.post(new SaveCheckRunnable(this));
    }
}

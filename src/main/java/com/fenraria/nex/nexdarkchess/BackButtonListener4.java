/*
 * Handles the back button of OpenSessionView by posting BackButtonRunnable3 to the activity's
 * handler instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackButtonListener4 implements ButtonListener {

    final OpenSessionView view;

    BackButtonListener4(OpenSessionView view) {
        this.view = view;
    }

    @Override
    public void onClick(Touchable sender) {
        view.activity.handler.post(new BackButtonRunnable3(this));
    }
}

/*
 * Handles a click on the back button by posting a BackButtonAction to the activity's handler
 * instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackButtonListener implements ButtonListener {
    final HistoryMenuView view;
    BackButtonListener(HistoryMenuView view) {
        this.view = view;
    }
    public void onClick(Touchable btn) {
        view.activity.handler.post(new BackButtonAction(this));
    }
}

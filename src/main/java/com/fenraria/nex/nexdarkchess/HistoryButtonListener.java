/*
 * Handles a click on the history button by posting a HistoryButtonAction to the activity's handler
 * instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class HistoryButtonListener implements ButtonListener {
    final HistoryMenuView view;
    HistoryButtonListener(HistoryMenuView view) {
        this.view = view;
    }
    public void onClick(Touchable btn) {
        view.activity.handler.post(new HistoryButtonAction(this));
    }
}

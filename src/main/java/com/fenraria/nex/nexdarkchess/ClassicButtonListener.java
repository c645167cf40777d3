/*
 * Handles a click on the classic button by posting a ClassicButtonAction to the activity's handler
 * instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ClassicButtonListener implements ButtonListener {
    final HistoryMenuView view;
    ClassicButtonListener(HistoryMenuView view) {
        this.view = view;
    }
    public void onClick(Touchable btn) {
        view.activity.handler.post(new ClassicButtonAction(this));
    }
}

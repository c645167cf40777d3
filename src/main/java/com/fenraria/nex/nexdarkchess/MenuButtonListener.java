/*
 * Handles a click on the menu button by posting a MenuButtonAction to the activity's handler
 * instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuButtonListener implements ButtonListener {
    final HistoryMenuView view;
    MenuButtonListener(HistoryMenuView view) {
        this.view = view;
    }
    public void onClick(Touchable btn) {
        view.activity.handler.post(new MenuButtonAction(this));
    }
}

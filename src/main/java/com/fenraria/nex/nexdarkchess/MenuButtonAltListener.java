/*
 * Handles a click on the second menu button by posting a MenuButtonAltAction to the activity's
 * handler instead of acting inside the touch callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuButtonAltListener implements ButtonListener {
    final HistoryMenuView view;
    MenuButtonAltListener(HistoryMenuView view) {
        this.view = view;
    }
    public void onClick(Touchable btn) {
        this.view.activity.handler.post(new MenuButtonAltAction(this));
    }
}

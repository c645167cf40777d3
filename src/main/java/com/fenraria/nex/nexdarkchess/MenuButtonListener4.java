/*
 * Handles the menu button of OpenSessionView by posting MenuButtonRunnable3 to the activity's
 * handler rather than acting inside the touch call.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuButtonListener4 implements ButtonListener {

    final OpenSessionView view;

    MenuButtonListener4(OpenSessionView view) {
        this.view = view;
    }

    @Override
    public void onClick(Touchable sender) {
        view.activity.handler.post(new MenuButtonRunnable3(this));
    }
}

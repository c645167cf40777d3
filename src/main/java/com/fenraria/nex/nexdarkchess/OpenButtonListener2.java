/*
 * Click listener for the open button of OpenSessionView; it posts OpenButtonRunnable2 to the
 * activity's handler instead of acting during touch handling.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class OpenButtonListener2 implements ButtonListener {

    final OpenSessionView view;

    OpenButtonListener2(OpenSessionView view) {
        this.view = view;
    }

    @Override
    public void onClick(Touchable sender) {
        view.activity.handler.post(new OpenButtonRunnable2(this));
    }
}

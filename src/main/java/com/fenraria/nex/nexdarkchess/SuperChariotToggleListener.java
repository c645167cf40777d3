/*
 * Click listener for the super chariot toggle of OpenSessionView; it posts
 * SuperChariotSoundRunnable to the activity's handler, so the sound plays later.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class SuperChariotToggleListener implements ButtonListener {

    final OpenSessionView view;

    SuperChariotToggleListener(OpenSessionView view) {
        this.view = view;
    }

    @Override
    public void onClick(Touchable sender) {
        view.activity.handler.post(new SuperChariotSoundRunnable(this));
    }
}

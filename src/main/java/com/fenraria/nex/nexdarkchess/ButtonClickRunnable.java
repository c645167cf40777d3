/*
 * Plays the click sound, then opens game selection on the activity reached through the listener's
 * AccountView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ButtonClickRunnable implements Runnable {
    final ButtonClickListener owner;

    ButtonClickRunnable(ButtonClickListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.openGameSelect();
    }
}

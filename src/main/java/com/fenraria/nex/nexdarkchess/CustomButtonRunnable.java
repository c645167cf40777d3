/*
 * Plays the click sound, then calls pickIcon with code 100, the code used only by the custom
 * button.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class CustomButtonRunnable implements Runnable {
    final CustomButtonListener owner;

    CustomButtonRunnable(CustomButtonListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.pickIcon(100);
    }
}

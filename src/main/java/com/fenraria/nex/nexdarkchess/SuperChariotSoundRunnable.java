/*
 * Response to the super chariot toggle, run on the activity's handler: it plays only the click
 * sound.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class SuperChariotSoundRunnable implements Runnable {

    final SuperChariotToggleListener listener;

    SuperChariotSoundRunnable(SuperChariotToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
    }
}

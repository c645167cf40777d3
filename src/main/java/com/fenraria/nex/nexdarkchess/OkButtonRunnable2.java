/*
 * Plays the click sound, then calls startUpload on the activity reached through the listener's
 * view.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OkButtonRunnable2 implements Runnable {
    final OkButtonListener2 owner;

    OkButtonRunnable2(OkButtonListener2 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startUpload();
    }
}

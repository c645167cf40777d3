/*
 * Plays the click sound, then calls finishUpload on the activity reached through the listener's
 * RoleSelectView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ResetButtonRunnable implements Runnable {
    final ResetButtonListener2 owner;

    ResetButtonRunnable(ResetButtonListener2 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.finishUpload();
    }
}

/*
 * Plays the click sound, then calls resetForm on the activity, reached through the
 * ResetButtonListener's view field.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ProfileRefreshRunnable implements Runnable {
    final ResetButtonListener owner;

    ProfileRefreshRunnable(ResetButtonListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.view.activity.resetForm();
    }
}

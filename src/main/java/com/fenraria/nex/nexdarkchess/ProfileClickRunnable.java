/*
 * Plays the click sound, then shows the options menu on the activity reached through the
 * listener's AccountView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ProfileClickRunnable implements Runnable {
    final ProfileClickListener owner;

    ProfileClickRunnable(ProfileClickListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.showOptionsMenu();
    }
}

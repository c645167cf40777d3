/*
 * Plays the click sound, then calls confirmExit on the AvatarActivity, reached through the
 * listener's RoleSelectView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonRunnable2 implements Runnable {
    final BackButtonListener3 owner;

    BackButtonRunnable2(BackButtonListener3 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.confirmExit();
    }
}

/*
 * Plays the click sound, then calls pickIcon with code 1 for the first role button.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RoleButtonRunnable1 implements Runnable {
    final RoleButtonListener1 owner;

    RoleButtonRunnable1(RoleButtonListener1 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.pickIcon(1);
    }
}

/*
 * Plays the click sound, then calls pickIcon with code 2 for the second role button.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RoleButtonRunnable2 implements Runnable {
    final RoleButtonListener2 owner;

    RoleButtonRunnable2(RoleButtonListener2 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.pickIcon(2);
    }
}

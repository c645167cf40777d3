/*
 * Plays the click sound, then calls pickIcon with code 101, the code for the third role button.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RoleButtonRunnable3 implements Runnable {
    final RoleButtonListener3 owner;

    RoleButtonRunnable3(RoleButtonListener3 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.pickIcon(101);
    }
}

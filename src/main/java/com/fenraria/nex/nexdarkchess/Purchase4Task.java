/*
 * Runnable posted by Purchase4Listener that plays the click sound, then starts payment option 4 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase4Task implements Runnable {

    final Purchase4Listener owner;

    Purchase4Task(Purchase4Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(4);
    }

}

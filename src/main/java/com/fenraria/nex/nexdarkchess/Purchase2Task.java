/*
 * Runnable posted by Purchase2Listener that plays the click sound, then starts payment option 2 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase2Task implements Runnable {

    final Purchase2Listener owner;

    Purchase2Task(Purchase2Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(2);
    }

}

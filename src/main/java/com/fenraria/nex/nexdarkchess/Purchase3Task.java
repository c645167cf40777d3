/*
 * Runnable posted by Purchase3Listener that plays the click sound, then starts payment option 3 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase3Task implements Runnable {

    final Purchase3Listener owner;

    Purchase3Task(Purchase3Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(3);
    }

}

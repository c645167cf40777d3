/*
 * Runnable posted by Purchase6Listener that plays the click sound, then starts payment option 6 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase6Task implements Runnable {

    final Purchase6Listener owner;

    Purchase6Task(Purchase6Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(6);
    }

}

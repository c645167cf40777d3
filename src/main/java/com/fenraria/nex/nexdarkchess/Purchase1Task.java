/*
 * Runnable posted by Purchase1Listener that plays the click sound, then starts payment option 1 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase1Task implements Runnable {

    final Purchase1Listener owner;

    Purchase1Task(Purchase1Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(1);
    }

}

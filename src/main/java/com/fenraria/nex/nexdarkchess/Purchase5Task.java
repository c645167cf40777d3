/*
 * Runnable posted by Purchase5Listener that plays the click sound, then starts payment option 5 on
 * the checkout activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class Purchase5Task implements Runnable {

    final Purchase5Listener owner;

    Purchase5Task(Purchase5Listener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.startPayment(5);
    }

}

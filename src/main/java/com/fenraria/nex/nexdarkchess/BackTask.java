/*
 * Runnable posted by BackListener that plays the click sound, then asks the checkout activity to
 * go to the payment menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackTask implements Runnable {

    final BackListener owner;

    BackTask(BackListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.goToPaymentMenu();
    }

}

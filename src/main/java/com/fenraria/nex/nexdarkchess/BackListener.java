/*
 * Listens for the checkout screen's back button and, on click, posts a BackTask to the activity's
 * messageHandler rather than navigating directly.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackListener implements ButtonListener {

    final GoogleCheckoutView owner;

    BackListener(GoogleCheckoutView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new BackTask(this));
    }

}

/*
 * Listens for the checkout screen's menu button and, on click, posts a MenuTask to the activity's
 * messageHandler instead of acting inline.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuListener implements ButtonListener {

    final GoogleCheckoutView owner;

    MenuListener(GoogleCheckoutView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new MenuTask(this));
    }

}

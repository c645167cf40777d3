/*
 * Listens for the third purchase button and, on click, posts a Purchase3Task to the activity's
 * messageHandler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class Purchase3Listener implements ButtonListener {

    final GoogleCheckoutView owner;

    Purchase3Listener(GoogleCheckoutView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new Purchase3Task(this));
    }

}

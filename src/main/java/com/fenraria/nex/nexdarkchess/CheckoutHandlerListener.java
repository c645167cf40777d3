package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class CheckoutHandlerListener implements ButtonListener {

    final WebMenuView owner;

    CheckoutHandlerListener(WebMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        // This listener belongs to WebMenuView and posts a GameMenuRunnable to that activity's
        // handler.
        owner.activity.handler.post(new GameMenuRunnable(this));
    }

}

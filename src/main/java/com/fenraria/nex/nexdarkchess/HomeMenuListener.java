/*
 * Button listener that keeps the touch callback short. Each click queues a new HomeMenuRunnable,
 * which later plays the click sound and calls openMenu.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class HomeMenuListener implements ButtonListener {

    final WebMenuView owner;

    HomeMenuListener(WebMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        // This listener belongs to WebMenuView and posts a HomeMenuRunnable to that activity's
        // handler.
        owner.activity.handler.post(new HomeMenuRunnable(this));
    }

}

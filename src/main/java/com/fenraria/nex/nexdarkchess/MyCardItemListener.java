/*
 * Listens for one MyCard item button and, on click, posts a MyCardItemTask that carries this
 * button's index.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MyCardItemListener implements ButtonListener {

    final MyCardView owner;

    /**
     * Zero-based item index (0-11) given by MyCardView's button loop.
     */
    private final int index;

    MyCardItemListener(MyCardView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new MyCardItemTask(this, index));
    }

}

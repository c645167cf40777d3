/*
 * Listens for the MyCard screen's back button and, on click, posts a MyCardBackTask to the
 * activity's messageHandler instead of navigating inline.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MyCardBackListener implements ButtonListener {

    final MyCardView owner;

    MyCardBackListener(MyCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new MyCardBackTask(this));
    }

}

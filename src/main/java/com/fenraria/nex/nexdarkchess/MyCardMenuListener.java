/*
 * Listens for the MyCard screen's menu button and, on click, posts a MyCardMenuTask to the
 * activity's messageHandler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MyCardMenuListener implements ButtonListener {

    final MyCardView owner;

    MyCardMenuListener(MyCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        owner.activity.messageHandler.post(new MyCardMenuTask(this));
    }

}

/*
 * OK button on the role selection view: a click posts an OkButtonRunnable2 to the activity's
 * handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class OkButtonListener2 implements ButtonListener {
    final RoleSelectView owner;

    OkButtonListener2(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new OkButtonRunnable2(this));
    }
}

/*
 * Second role button on the role selection view: a click posts a RoleButtonRunnable2 to the
 * activity's handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RoleButtonListener2 implements ButtonListener {
    final RoleSelectView owner;

    RoleButtonListener2(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new RoleButtonRunnable2(this));
    }
}

/*
 * First role button on the role selection view: a click posts a RoleButtonRunnable1 to the
 * activity's handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RoleButtonListener1 implements ButtonListener {
    final RoleSelectView owner;

    RoleButtonListener1(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new RoleButtonRunnable1(this));
    }
}

/*
 * Reset button on the role selection view: a click posts a ResetButtonRunnable to the activity's
 * handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ResetButtonListener2 implements ButtonListener {
    final RoleSelectView owner;

    ResetButtonListener2(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new ResetButtonRunnable(this));
    }
}

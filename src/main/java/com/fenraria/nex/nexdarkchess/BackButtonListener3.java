/*
 * Back button on the role selection view: a click only posts a BackButtonRunnable2 to the
 * activity's handler, so the work runs there later.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackButtonListener3 implements ButtonListener {
    final RoleSelectView owner;

    BackButtonListener3(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new BackButtonRunnable2(this));
    }
}

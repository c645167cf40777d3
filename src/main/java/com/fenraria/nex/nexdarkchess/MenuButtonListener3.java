/*
 * Menu button on the role selection view: a click posts a MenuButtonRunnable2 to the activity's
 * handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MenuButtonListener3 implements ButtonListener {
    final RoleSelectView owner;

    MenuButtonListener3(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new MenuButtonRunnable2(this));
    }
}

/*
 * Custom button on the role selection view: a click posts a CustomButtonRunnable to the activity's
 * handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class CustomButtonListener implements ButtonListener {
    final RoleSelectView owner;

    CustomButtonListener(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new CustomButtonRunnable(this));
    }
}

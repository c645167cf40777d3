/*
 * Third role button, created only when loginType is not 0: a click posts a RoleButtonRunnable3 to
 * the activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RoleButtonListener3 implements ButtonListener {
    final RoleSelectView owner;

    RoleButtonListener3(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new RoleButtonRunnable3(this));
    }
}

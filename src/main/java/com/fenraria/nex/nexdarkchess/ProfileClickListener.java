/*
 * Profile click handler on the AccountView: a click posts a ProfileClickRunnable to the activity's
 * handler, and that runnable does the work.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ProfileClickListener implements ButtonListener {
    final AccountView owner;

    ProfileClickListener(AccountView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new ProfileClickRunnable(this));
    }
}

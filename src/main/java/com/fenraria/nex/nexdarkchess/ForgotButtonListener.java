/*
 * Posts ForgotButtonRunnable to the login activity's handler on a press of the forgot-password
 * button, so the work runs later from the queue.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ForgotButtonListener implements ButtonListener {
    final LoginView view;

    ForgotButtonListener(LoginView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(Touchable touchable)
    {
        view.activity.handler.post(new ForgotButtonRunnable(this));
    }
}

/*
 * Posts FacebookButtonRunnable to the login activity's handler when the button is pressed, so the
 * login starts from the queue rather than inside the touch.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class FacebookButtonListener implements ButtonListener {
    final LoginView view;

    FacebookButtonListener(LoginView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(Touchable touchable)
    {
        view.activity.handler.post(new FacebookButtonRunnable(this));
    }
}

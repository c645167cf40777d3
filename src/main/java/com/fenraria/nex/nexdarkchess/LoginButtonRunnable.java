/*
 * Runs from the handler after a login press: it plays the click sound, then calls loginWithAccount
 * on the login activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class LoginButtonRunnable implements Runnable {
    final LoginButtonListener listener;

    LoginButtonRunnable(LoginButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.loginWithAccount();
    }
}

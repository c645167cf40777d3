/*
 * Runs from the handler after the press: it plays the click sound, then calls loginWithFacebook on
 * the login activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class FacebookButtonRunnable implements Runnable {
    final FacebookButtonListener listener;

    FacebookButtonRunnable(FacebookButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.loginWithFacebook();
    }
}

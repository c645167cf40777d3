/*
 * Runs from the handler after a forgot-password press: it plays the click sound, then calls
 * showOptions on the login activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ForgotButtonRunnable implements Runnable {
    final ForgotButtonListener listener;

    ForgotButtonRunnable(ForgotButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.showOptions();
    }
}

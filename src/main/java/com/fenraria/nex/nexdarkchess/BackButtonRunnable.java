/*
 * Runs from the handler after a back press on the login view: it plays the click sound, then calls
 * goToWelcome on the activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonRunnable implements Runnable {
    final BackButtonListener2 listener;

    BackButtonRunnable(BackButtonListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.goToWelcome();
    }
}

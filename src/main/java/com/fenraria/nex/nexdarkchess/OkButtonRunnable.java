/*
 * Runs from the handler after an OK press: it plays the click sound, then calls submitAccount on
 * the form activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OkButtonRunnable implements Runnable {
    final OkButtonListener listener;

    OkButtonRunnable(OkButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.submitAccount();
    }
}

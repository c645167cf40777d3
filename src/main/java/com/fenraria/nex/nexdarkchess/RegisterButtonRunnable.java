/*
 * Runs from the handler after a register press: it plays the click sound, then calls startRegister
 * on the login activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class RegisterButtonRunnable implements Runnable {
    final RegisterButtonListener listener;

    RegisterButtonRunnable(RegisterButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.startRegister();
    }
}

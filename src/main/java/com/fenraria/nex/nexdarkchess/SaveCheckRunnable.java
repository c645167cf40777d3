/*
 * Runs from the handler after a save toggle click; its only work is to play the click sound.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class SaveCheckRunnable implements Runnable {
    final SaveCheckListener listener;

    SaveCheckRunnable(SaveCheckListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
    }
}

/*
 * Response to the prisoner toggle: it plays only the click sound and leaves game settings
 * unchanged.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ShowPrisonerToggleRunnable implements Runnable {

    final ShowPrisonerToggleListener listener;

    ShowPrisonerToggleRunnable(ShowPrisonerToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
    }
}

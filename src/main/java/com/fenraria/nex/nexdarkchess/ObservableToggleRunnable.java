/*
 * Response to the observable toggle: it only plays the click sound, and no game setting is changed
 * here.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ObservableToggleRunnable implements Runnable {

    final ObservableToggleListener listener;

    ObservableToggleRunnable(ObservableToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
    }
}

/*
 * Posted by OpenButtonListener; plays the click sound and calls navigateToOpenSession.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OpenButtonRunnable implements Runnable {
    final OpenButtonListener listener;

    OpenButtonRunnable(OpenButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Until stateLoaded is set, the press is dropped silently, with no sound and no
        // navigation.
        if (listener.board.activity.stateLoaded) {
            NexApp.playClickSound();
            listener.board.activity.navigateToOpenSession();
        }
    }
}

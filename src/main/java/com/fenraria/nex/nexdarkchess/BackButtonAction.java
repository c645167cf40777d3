/*
 * Plays the click sound, then calls goToSelect on the activity of the listener's view, on the
 * thread of the handler it was posted to.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonAction implements Runnable {
    final BackButtonListener listener;
    BackButtonAction(BackButtonListener listener) {
        this.listener = listener;
    }
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.goToSelect();
    }
}

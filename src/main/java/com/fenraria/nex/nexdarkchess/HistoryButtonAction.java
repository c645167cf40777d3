/*
 * Plays the click sound, then asks the activity of the listener's view to load the normal history,
 * on the thread of the handler it was posted to.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class HistoryButtonAction implements Runnable {
    final HistoryButtonListener listener;
    HistoryButtonAction(HistoryButtonListener listener) {
        this.listener = listener;
    }
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.loadNormalHistory();
    }
}

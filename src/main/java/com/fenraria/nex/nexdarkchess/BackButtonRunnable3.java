/*
 * Runs the back action on the handler: it plays the click sound first, then asks the activity to
 * leave to the lobby.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class BackButtonRunnable3 implements Runnable {

    final BackButtonListener4 listener;

    BackButtonRunnable3(BackButtonListener4 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.leaveToLobby();
    }
}

/*
 * Open action run on the activity's handler: it plays the click sound, then has the activity send
 * its open-session request.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OpenButtonRunnable2 implements Runnable {

    final OpenButtonListener2 listener;

    OpenButtonRunnable2(OpenButtonListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.sendOpenSessionRequest();
    }
}

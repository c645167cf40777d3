/*
 * Plays the click sound, then asks the activity of the listener's view to load the classic
 * history, on the thread of the handler it was posted to.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class ClassicButtonAction implements Runnable {
    final ClassicButtonListener listener;
    ClassicButtonAction(ClassicButtonListener listener) {
        this.listener = listener;
    }
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.loadClassicHistory();
    }
}

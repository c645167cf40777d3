package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

/**
 * Plays the click sound, then asks the activity of the listener's view to show the menu, on the
 * thread of the handler it was posted to.
 */
class MenuButtonAction implements Runnable {
    final MenuButtonListener listener;
    MenuButtonAction(MenuButtonListener listener) {
        this.listener = listener;
    }
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.showMenu();
    }
}

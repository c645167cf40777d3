/*
 * Runs the menu action on the handler: it plays the click sound, then asks the activity to show
 * its options.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuButtonRunnable3 implements Runnable {

    final MenuButtonListener4 listener;

    MenuButtonRunnable3(MenuButtonListener4 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.showOptions();
    }
}

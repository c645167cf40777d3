/*
 * Plays the click sound, then asks the activity of the listener's view to show the menu, the same
 * as MenuButtonAction.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuButtonAltAction implements Runnable {
    final MenuButtonAltListener listener;
    MenuButtonAltAction(MenuButtonAltListener listener) {
        this.listener = listener;
    }
    public void run() {
        NexApp.playClickSound();
        listener.view.activity.showMenu();
    }
}

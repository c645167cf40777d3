/*
 * Runs from the handler after a menu press on the login view: it plays the click sound, then calls
 * openMenu on the activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuButtonRunnable implements Runnable {
    final MenuButtonListener2 listener;

    MenuButtonRunnable(MenuButtonListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.openMenu();
    }
}

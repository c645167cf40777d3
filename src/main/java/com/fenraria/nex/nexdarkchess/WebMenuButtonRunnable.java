/*
 * Plays the click sound, then calls openOptions on the Xa_n activity reached through the
 * listener's WebPageView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class WebMenuButtonRunnable implements Runnable {
    final WebMenuButtonListener owner;

    WebMenuButtonRunnable(WebMenuButtonListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.openOptions();
    }
}

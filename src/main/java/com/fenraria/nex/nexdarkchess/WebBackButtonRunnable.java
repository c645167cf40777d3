/*
 * Plays the click sound, then calls navigateToSelection on the Xa_n activity reached through the
 * listener's WebPageView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class WebBackButtonRunnable implements Runnable {
    final WebBackButtonListener owner;

    WebBackButtonRunnable(WebBackButtonListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.navigateToSelection();
    }
}

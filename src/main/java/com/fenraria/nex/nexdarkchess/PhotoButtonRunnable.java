/*
 * Runs from the handler after a photo press: it plays the click sound, then calls openPhotoScreen
 * on the account form activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class PhotoButtonRunnable implements Runnable {
    final PhotoButtonListener listener;

    PhotoButtonRunnable(PhotoButtonListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        NexApp.playClickSound();

        listener.view.activity.openPhotoScreen();
    }
}

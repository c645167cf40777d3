package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class NexAppLoadRunnable implements Runnable {
    final Xa_mp activity;

    NexAppLoadRunnable(Xa_mp mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void run() {
        NexApp.userPhoto = NexApp.bitmapLoader.fetchBitmap(NexApp.photoSource, true);
    }
}

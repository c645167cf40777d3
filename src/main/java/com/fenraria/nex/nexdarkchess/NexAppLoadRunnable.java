package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class NexAppLoadRunnable implements Runnable {
    final AvatarActivity activity;

    NexAppLoadRunnable(AvatarActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void run() {
        NexApp.userIcon = NexApp.imageLoader.loadBitmap(NexApp.iconUrl, true);
    }
}

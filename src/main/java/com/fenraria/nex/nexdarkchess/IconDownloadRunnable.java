package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class IconDownloadRunnable implements Runnable {
    final RoleSelectView owner;

    IconDownloadRunnable(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void run() {
        owner.iconBitmap = NexApp.imageLoader.getBitmap(NexApp.iconUrl);
    }
}

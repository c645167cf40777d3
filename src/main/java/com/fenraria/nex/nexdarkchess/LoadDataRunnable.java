package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class LoadDataRunnable implements Runnable
{
    final Xa_lg owner;
    
    LoadDataRunnable(final Xa_lg o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // The result is shared through NexApp.loadedImage rather than returned.
        NexApp.loadedImage = NexApp.imageLoader.loadImage(NexApp.imageSource, true);
    }
}

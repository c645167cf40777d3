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
        // The result is shared through NexApp.userIcon rather than returned.
        NexApp.userIcon = NexApp.imageLoader.loadBitmap(NexApp.iconUrl, true);
    }
}

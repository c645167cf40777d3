/*
 * Runnable meant to run off the UI thread. It fetches the user icon from NexApp.iconUrl through
 * NexApp.imageLoader, then posts the assignment back through the owner's handler.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import com.fenraria.nex.NexApp;

class LoginIconDownloadRunnable implements Runnable
{
    final Xa_lg owner;
    
    LoginIconDownloadRunnable(final Xa_lg o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void run() {
        // The result is shared through NexApp.userIcon rather than returned. It is set on the UI
        // thread, and shown on the hub if that is already up; a failed download leaves the
        // fallback icon.
        final Bitmap icon = NexApp.imageLoader.loadBitmap(NexApp.iconUrl, true);
        if (icon != null)
            owner.handler.post(new Runnable() {
                public void run() {
                    NexApp.userIcon = icon;
                    // The instanceof check also rejects a null connectionListener, so neither the
                    // cast nor showUserIcon happens in that case.
                    if (NexApp.connectionListener instanceof Xa_slc)
                        ((Xa_slc) NexApp.connectionListener).contentView.showUserIcon();
                }
            });
    }
}

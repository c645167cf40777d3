/*
 * Loads the user's icon from NexApp.iconUrl on the thread that runs it, then hands the bitmap to
 * the activity's handler. Nothing is posted when loadBitmap returns null.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import com.fenraria.nex.NexApp;

class AvatarIconDownloadRunnable implements Runnable {
    final AvatarActivity activity;

    AvatarIconDownloadRunnable(AvatarActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void run() {
        // Set and shown on the UI thread; a failed download leaves the fallback icon.
        final Bitmap icon = NexApp.imageLoader.loadBitmap(NexApp.iconUrl, true);
        if (icon != null)
            activity.handler.post(new Runnable() {
                // userIcon is written on the handler's thread just before showCurrentIcon runs
                // there.
                public void run() { NexApp.userIcon = icon; activity.showCurrentIcon(); }
            });
    }
}

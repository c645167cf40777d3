/*
 * Runs on the daemon thread RoleSelectView starts, and getBitmap blocks there until it returns.
 * The result is applied to the view through a runnable posted to the handler, so view fields
 * change only on that thread.
 */
package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;

import com.fenraria.nex.NexApp;

class IconDownloadRunnable implements Runnable {
    final RoleSelectView owner;

    IconDownloadRunnable(RoleSelectView view) {
        super();
        owner = view;
    }

    @Override
    public void run() {
        // The view takes the icon on the UI thread; a failed download leaves its placeholder.
        final Bitmap icon = NexApp.imageLoader.getBitmap(NexApp.iconUrl);
        if (icon != null)
            owner.activity.handler.post(new Runnable() {
                public void run() { owner.iconBitmap = icon; owner.iconSprite.assignBitmap(icon); owner.invalidate(); }
            });
    }
}

package com.fenraria.nex.nexdarkchess;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.ImageRequest;

/**
 * Applies a loaded avatar; the view tag and request.uid both hold the uid set in getView.
 */
class AvatarUpdateRunnable implements Runnable
{
    final SessionListAdapter owner;
    private final ImageView imageView;
    private final ImageRequest request;
    private final Bitmap bitmap;
    
    AvatarUpdateRunnable(final SessionListAdapter o, final ImageView imageView, final ImageRequest request, final Bitmap bitmap) {
        super();
        this.owner = o;
        this.imageView = imageView;
        this.request = request;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        // Skip if the view has been reused for another player meanwhile
        if ((long)this.imageView.getTag() == this.request.uid) {
            this.imageView.setImageBitmap(this.bitmap);
        }
    }
}

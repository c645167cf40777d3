/*
 * Receives the outcome of loadBitmapAsync together with the caller's own request object.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onBitmapLoaded(ImageRequest request, Bitmap bitmap);

	void onBitmapFailed(ImageRequest request, Exception e);
}

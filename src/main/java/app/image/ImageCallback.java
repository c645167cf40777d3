package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onBitmapLoaded(ImageRequest data, Bitmap bitmap);

	void onBitmapFailed(ImageRequest data, Exception e);
}

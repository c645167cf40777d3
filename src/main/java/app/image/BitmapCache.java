package app.image;

import android.graphics.Bitmap;

import java.util.Map;

class BitmapCache extends LruMap<String, Bitmap> {
	final ImageLoader owner;

	BitmapCache(ImageLoader owner, int maxSize, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(maxSize, initialCapacity, loadFactor, accessOrder);
		this.owner = owner;
	}

	@Override
	public void evict(Map.Entry<String, Bitmap> eldest) {
		Bitmap bitmap = eldest.getValue();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}

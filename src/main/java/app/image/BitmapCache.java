/*
 * Bitmap cache for ImageLoader: an LruMap keyed by URL, with the size limit and access ordering
 * that ImageLoader passes in.
 */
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
		// The evicted bitmap is not recycled: a caller that got it may still draw it, and the
		// collector frees it once nothing holds it.
	}
}

/*
 * Fetches bitmaps by URL through a shared access-ordered cache, either on the calling thread with
 * loadBitmap or on a daemon thread through DownloadTask. Every cache access locks on the cache
 * object, because LinkedHashMap is not thread-safe and access order changes it even on get.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {

	LruMap<String, Bitmap> cache;

	public ImageLoader(int cacheSize) {
		// 使用 -1 不作限制
		this.cache = new BitmapCache(this, cacheSize, 16, 1.5f, true);
	}

	public Bitmap getBitmap(String url) {
		return loadBitmap(url, false);
	}

	public Bitmap loadBitmap(String url, boolean ignoreCache) {
		Bitmap bitmap = null;

		// With ignoreCache the lookup is skipped, but a fresh result still replaces the cached
		// entry; any failure prints the stack trace and returns null.
		if (!ignoreCache) {
			synchronized (cache) {
				if (cache.containsKey(url)) {
					bitmap = cache.get(url);
					return bitmap;
				}
			}
		}
		try {
			java.net.URL aURL = new java.net.URL(url);
			java.net.URLConnection conn = aURL.openConnection();
			conn.connect();
			java.io.InputStream is = conn.getInputStream();
			java.io.BufferedInputStream bis = new java.io.BufferedInputStream(is, 256 * 1024);
			try {
				bitmap = BitmapFactory.decodeStream(bis);

				// data that does not decode is not cached, so a later call fetches it again
				if (bitmap != null) {
					synchronized (cache) {
						cache.put(url, bitmap);
					}
				}
			} finally {
				bis.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			bitmap = null;
		} // try
		return bitmap;
	}

	public void loadBitmapAsync(String url, ImageCallback callback, ImageRequest request) {
		Thread t =
				new Thread(new DownloadTask(this, url, callback, request), "KImageDownloaderAsyncTask");
		// A daemon thread does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}
}

/*
 * Runs one image fetch on a background thread. It returns the cached bitmap for the URL if
 * present; otherwise it downloads and decodes the image and caches a successful result. The
 * callback runs on this worker thread, not the UI thread.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class DownloadTask implements Runnable {
	final ImageLoader owner;
	private final String url;
	private final ImageCallback listener;
	private final ImageRequest request;

	DownloadTask(ImageLoader owner, String url, ImageCallback listener, ImageRequest request) {
		this.owner = owner;
		this.url = url;
		this.listener = listener;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = null;
			synchronized (owner.cache) {
				if (owner.cache.containsKey(url)) {
					bitmap = owner.cache.get(url);
				}
			}
			// A decode failure yields null without an exception, so onBitmapLoaded can receive a
			// null bitmap.
			if (bitmap == null) {
				java.net.URL aURL = new java.net.URL(url);
				java.net.URLConnection conn = aURL.openConnection();
				conn.connect();
				java.io.InputStream is = conn.getInputStream();
				java.io.BufferedInputStream bis = new java.io.BufferedInputStream(is, 256 * 1024);
				try {
					bitmap = BitmapFactory.decodeStream(bis);

					// data that does not decode is not cached, so a later call fetches it again
					if (bitmap != null) {
						synchronized (owner.cache) {
							owner.cache.put(url, bitmap);
						}
					}
				} finally {
					bis.close();
				}
			}
			if (listener != null) {
				listener.onBitmapLoaded(request, bitmap);
			}
		} catch (Exception ex) {
			// Any failure, including a malformed URL or an I/O error, goes to onBitmapFailed.
			if (listener != null) {
				listener.onBitmapFailed(request, ex);
			}
		}
	}
}

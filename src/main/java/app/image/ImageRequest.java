/*
 * Caller data carried unchanged from loadBitmapAsync back to the callback.
 */
package app.image;

public class ImageRequest {
	public Object data;
	public long uid;
	public int slot;
}

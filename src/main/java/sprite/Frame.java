/*
 * Holds one animation frame: a bitmap, the region of it to show, how long to show it in
 * milliseconds, and whether the target is resized to that region; FrameAnimation fills in endTime.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Frame {
	public Bitmap bitmap;
	public Rect bounds;
	public int duration;
	public long endTime;
	public boolean resize;
	
	public Frame(Bitmap bitmap, int duration) {
		this(bitmap, duration, false);
	}
	
	public Frame(Bitmap bitmap, int duration, boolean resize) {
		this.bitmap = bitmap;
		// Without an explicit region the whole bitmap is used.
		this.bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.duration = duration;
		this.resize = resize;
	}
	
	public Frame(Bitmap bitmap, Rect bounds, int duration) {
		this(bitmap, bounds, duration, false);
	}
	
	public Frame(Bitmap bitmap, Rect bounds, int duration, boolean resize) {
		this.bitmap = bitmap;
		// Copies the rect so later changes to the caller's Rect don't alter the frame.
		this.bounds = new Rect(bounds);
		this.duration = duration;
		this.resize = resize;
	}
}

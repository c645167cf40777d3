/*
 * Scene node that draws a rectangular region of a bitmap, scaled into the node's bounds, and takes
 * its size from that region.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapActor extends SceneNode {

	private Bitmap	bitmap		= null;
	private Rect	srcRect		= new Rect();

	public BitmapActor() {		
	}

	public BitmapActor(Bitmap bitmap) {
		
		setBitmap(bitmap);
		
	}

	public BitmapActor(Bitmap bitmap, Rect srcBounds) {

		setBitmapRegion(bitmap, srcBounds);
		
	}
	
	public void setBitmap(Bitmap bitmap) {

		if (bitmap != null) {
			
			setBitmapRegion(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			
		}

	}

	public void setBitmapRegion(Bitmap bitmap, Rect srcBounds) {

		assignBitmapRegion(bitmap, srcBounds);
		// The node takes the region's size, so a 32x16 region gives width 32 and height 16 before
		// any scaling into bounds.
		width = srcRect.width();
		height = srcRect.height();
		markDirty();
		
	}
	
	@Override
	protected void draw(Canvas canvas, Paint paint) {

		if (bitmap != null) {
			
			canvas.drawBitmap(bitmap, srcRect, bounds, paint);
			
		}

	}

	public Bitmap getBitmap() {

		return bitmap;
		
	}
	
	public void assignBitmap(Bitmap bitmap) {

		assignBitmapRegion(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

	}
	
	/**
	 * Stores the bitmap and region without resizing the node or marking it dirty. A null argument
	 * keeps the previous value.
	 */
	public void assignBitmapRegion(Bitmap bitmap, Rect srcBounds) {

		if (bitmap != null) {
			
			this.bitmap = bitmap;
			
		}

		if (srcBounds != null) {

			this.srcRect.set(srcBounds);
			
		}
		
	}
	
	@Override
	public Rect getBounds() {

		return srcRect;
		
	}
}

/*
 * Scene node that shows a numeric TileSprite. update renders the sprite into an offscreen bitmap,
 * and draw scales the used part of that bitmap into the node's bounds.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class TileActor extends SceneNode {

	private TileSprite	sprite	= new TileSprite();
	private Bitmap		buffer	= null; 
	private Rect		bufferRect	= new Rect();
	private Paint		paint	= new Paint();

	
	public TileActor() {		
	}

	public TileActor(Bitmap bitmap, FrameInfo info, boolean leadingFrame) {

		setSheet(bitmap, info, leadingFrame);
		
	}

	@Override
	public void clear() {

		if (buffer != null) {
			
			buffer.recycle();
			buffer = null;
			
		}
		
		super.clear();
		
	}
	
	public void setBitmap(Bitmap bitmap) {

		sprite.setBitmap(bitmap);
		update(0);
		
	}

	public void setSheet(Bitmap bitmap, FrameInfo info, boolean leadingFrame) {

		sprite.setup(bitmap, info, leadingFrame);
		
		if (buffer == null) {

			// Allocated once, on the first sheet, eleven frames wide and one frame high, and later
			// sheets reuse it.
			buffer = Bitmap.createBitmap(info.width * 11, info.height, Bitmap.Config.ARGB_8888);

		}


		this.paint.setFilterBitmap(true);
		this.paint.setAntiAlias(true);
		this.paint.setDither(true);
		update(0);
		
	}
	
	@Override
	protected void draw(Canvas canvas, Paint paint) {

		if (buffer != null) {

			canvas.drawBitmap(buffer, bufferRect, bounds, paint);
			
		}
		
	}
	
	public void update(long value) {

		Canvas canvas = null;

		sprite.setValue(value);
		width = sprite.totalWidth();
		height = sprite.frameHeight();
		// Only this top-left part of the buffer holds the current sprite, so draw copies just that
		// part.
		bufferRect.right = width;
		bufferRect.bottom = height;

		if (buffer != null) {

			// Erased first because the sprite paints only its own cells, so marks from a wider
			// earlier value would otherwise remain.
			buffer.eraseColor(Color.TRANSPARENT);
			canvas = new Canvas(buffer);
			sprite.draw(canvas, paint);

		}

		markDirty();
		
	}
	
	@Override
	public Rect getBounds() {

		return bufferRect;

	}

}

/*
 * Draws a number as a row of equal-sized cells cut from a sheet bitmap described by a FrameInfo.
 * setValue refills indices from StringUtils.appendDigits and records the sign. draw then copies
 * one frame per index entry, unscaled, left to right from the origin, after an optional lead cell.
 * Negative values always draw the reversed lead frame and take their cells from the rev
 * coordinates. setup must run before draw, since it supplies the bitmap and frame sizes.
 */
package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.image.StringUtils;

import java.util.ArrayList;

public class TileSprite {

	private boolean				reversed		= false;
	private long				value			= 0;
	private Bitmap				bitmap			= null;
	private FrameInfo			frame			= new FrameInfo();
	private Bounds				bounds			= new Bounds();
	// Alignment flags: 1/2/4 horizontal, 8/16 vertical
	private int					gravity			= 18;
	private boolean				leadingFrame	= false;
	/**
	 * Set by setup. While it is true, layout leaves the origin at whatever it was last computed
	 * as.
	 */
	private boolean				laidOut			= false;
	private int					originX			= 0;
	private int					originY			= 0;
	private ArrayList<Integer> 	indices 		= new ArrayList<Integer>();
	private int					count			= 0;
	private int					minDigits		= 0;
	private Rect				src				= new Rect();
	private Rect				dst				= new Rect();

	/**
	 * Create a new tile sprite.
	 */
	public TileSprite() {

		// Starts with the digits of 0 so that count and width are defined before any setValue.
		StringUtils.appendDigits(0, minDigits, indices);
		count = indices.size();
		
	}

	/**
	 * Get the total width of the sprite, including the lead frame if one
	 * is drawn.
	 * 
	 * @return	the sprite width.
	 */
	public int totalWidth() {

		// Sprite consists of digits + lead frame
		int width = frame.width * count;
		
		// Add the lead frame
		if (reversed || leadingFrame) {

			// Example: 16-pixel frames with three cells plus a lead frame give a width of 64.
			width += frame.width;
			
		}

		return width;
		
	}
		
	/**
	 * Set the value to display. Negative values are drawn with the
	 * reversed frames.
	 * 
	 * @param value	the value to display.
	 */
	public void setValue(long value) {

		this.value = value;
		this.reversed = (value < 0);
		indices.clear();
		StringUtils.appendDigits(value, minDigits, indices); 
		count = indices.size();
		layout();
		
	}
	
	/**
	 * Set the sprite bitmap.
	 * 
	 * @param bitmap	the sprite bitmap.
	 */
	public void setBitmap(Bitmap bitmap) {

		this.bitmap = bitmap;
		
	}
	
	/**
	 * Set up the sprite. This method does not reset the value.
	 * 
	 * @param bitmap			the sprite bitmap.
	 * @param frame				the cell frame.
	 * @param leadingFrame		<code>true</code> to render a lead
	 * 							frame, <code>false</code> otherwise.
	 */
	public void setup(Bitmap bitmap, FrameInfo frame,
					  boolean leadingFrame) {

		setBitmap(bitmap);
		this.frame.copyFrom(frame);
		this.leadingFrame = leadingFrame;
		this.laidOut = true;
		
	}
	
	/**
	 * Draw the sprite.
	 * 
	 * @param canvas		the target canvas.
	 * @param paint			the paint.
	 */
	public void draw(Canvas canvas, Paint paint) {

		int i	= 0;
		int x	= originX;
		
		if (reversed) {

			// The reversed lead frame is always drawn for negative values, whatever leadingFrame
			// says.
			src.left = frame.revLeadLeft;
			src.top = frame.revLeadTop;
			src.right = src.left + frame.width;
			src.bottom = src.top + frame.height;
			dst.set(src);
			dst.offsetTo(x, originY);
			canvas.drawBitmap(bitmap, src, dst, paint);
			x += frame.width;
			
			while (i < count) {

				// Horizontal sheets step right one frame width per index, and vertical ones step
				// down one frame height. Example: horizontal, revLeft 0, width 16 and index 3 read
				// from x 48.
				src.left = frame.horizontal ?
						   frame.revLeft + (indices.get(i).intValue() *
						   frame.width) : frame.revLeft;
				src.top = frame.horizontal ? frame.revTop :
						  frame.revTop + (indices.get(i).intValue() *
						  frame.height);
				src.right = src.left + frame.width;
				src.bottom = src.top + frame.height;
				// dst copies src's size and moves to the pen position, so cells are drawn
				// unscaled.
				dst.set(src);
				dst.offsetTo(x, originY);
				canvas.drawBitmap(bitmap, src, dst, paint);
				x += frame.width;
				i++;
			
			}

		} else {
		
			if (leadingFrame) {
				
				src.left = frame.leadLeft;
				src.top = frame.leadTop;
				src.right = src.left + frame.width;
				src.bottom = src.top + frame.height;
				dst.set(src);
				dst.offsetTo(x, originY);
				canvas.drawBitmap(bitmap, src, dst, paint);
				x += frame.width;
				
			}

			while (i < count) {
			
				src.left = frame.horizontal ?
						   frame.left + (indices.get(i).intValue() *
						   frame.width) : frame.left;
				src.top = frame.horizontal ? frame.top :
						  frame.top + (indices.get(i).intValue() *
						  frame.height);
				src.right = src.left + frame.width;
				src.bottom = src.top + frame.height;
				dst.set(src);
				dst.offsetTo(x, originY);
				canvas.drawBitmap(bitmap, src, dst, paint);
				x += frame.width;
				i++;
			
			}
			
		}
		
	}

	/**
	 * Get the height of a frame.
	 * 
	 * @return	the frame height.
	 */
	public int frameHeight() {

		return frame.height;
		
	}
	
	/**
	 * Compute the position of the sprite within its bounds.
	 */
	public void layout() {

		if (!laidOut) {

			int width = frame.width * count;
			
			if (reversed || (leadingFrame)) {
				
				width += frame.width;
				
			}
						
			// Example: bounds x 0 and width 100 with a 64-pixel sprite centre to originX 18.
			if ((gravity & 1) != 0) {

				originX = bounds.x;
				
			} else if ((gravity & 2) != 0) {
				
				originX = bounds.x + ((bounds.width - width) >> 1);
				
			} else if ((gravity & 4) != 0) {
				
				originX = bounds.x + bounds.width - width;
				
			}
			
			
			// The default gravity 18 is 16 + 2, which centres the sprite both ways.
			if ((gravity & 8) != 0) {
				
				originY = bounds.y;

			} else if ((gravity & 0x10) != 0) {
				
				originY = bounds.y + ((bounds.height - frame.height) / 2);
					
			} else if ((gravity & 2) != 0) {
				
				originY = bounds.y + bounds.height - frame.height;
				
			}
			
		}
		
	}

	
}

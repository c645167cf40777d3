package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Handy touch-sensitive sprite class with nice defaults.
 */
public class Button2 extends Touchable {

	/**
	 * Indexed by Touchable state: 0 up, 1 down, 2 disabled.
	 */
	private Bitmap[] bitmaps = new Bitmap[3];
	private boolean recycleBitmaps = true;

	/**
	 * Initializes button with default two-state images.
	 */
	public Button2( Bitmap up, Bitmap down ) {
		this( up, down, null );
	}

	/**
	 * Initializes button with normal, highlighted & disabled images.
	 */
	public Button2( Bitmap up, Bitmap down, Bitmap disabled ) {
		// up must not be null. Its size fixes the touch area, and later setBitmaps calls do not
		// change it.
		super( new Rect( 0, 0, up.getWidth(), up.getHeight() ) );
		this.bitmaps[0] = up;
		this.bitmaps[1] = down;
		this.bitmaps[2] = disabled;
	}

	@Override
	public void clear() {
		// Bitmaps shared elsewhere need setRecycleBitmaps(false) before clear, or they are
		// recycled here.
		if (this.recycleBitmaps) {
			for (int i = 0; i < 3; i++) {
				if (this.bitmaps[i] != null) {
					this.bitmaps[i].recycle();
					this.bitmaps[i] = null;
				}
			}
		}
		super.clear();
	}

	/**
	 * Changes the button's images.
	 */
	public void setBitmaps( Bitmap up, Bitmap down, Bitmap disabled ) {
		this.bitmaps[0] = up;
		this.bitmaps[1] = down;
		this.bitmaps[2] = disabled;
	}

	@Override
	protected void draw( Canvas c, Paint p ) {
		int state = getTouchState(); // which button image are we in?
		c.drawBitmap( this.bitmaps[state], bounds.left, bounds.top, p);
	}	

	@Override
	public void setEnabled( boolean enabled ) {

		// must have 3rd button image to support disabled state
		if( enabled || this.bitmaps[2] != null )
			super.setEnabled( enabled );
	}

	// use false to preserve bitmaps when the button is cleared
	public void setRecycleBitmaps( boolean b ) {
		this.recycleBitmaps = b;
	}
}

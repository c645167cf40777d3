/*
 * Mutable position and size as public ints, with center helpers and a conversion to an Android
 * Rect placed at 0,0.
 */
package sprite;

import android.graphics.Rect;

public class Bounds {

    public int x = 0, y = 0, width = 0, height = 0;

    /**
     * Creates empty bounds with all fields set to 0.
     */
    public Bounds() {
        reset();
    }

    public Bounds(int x, int y, int w, int h) {
       this.x = x;
       this.y = y;
       this.width = w;
       this.height = h;
    }

    public int centerX() {
        // width >> 1 halves and rounds down, so x 10 with width 5 gives 12.
        return x + (width >> 1);
    }

    public int centerY() {
        return y + (height >> 1);
    }

    public Rect toRect() {
       return new Rect(0, 0, this.width, this.height);
    }

	public void reset() {

		this.x = 0;
		this.y = 0;
		this.width = 0;
		this.height = 0;
	}
}

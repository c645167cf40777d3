/*
 * Pairs an optional SceneNode sprite with an integer code: SceneView places and fades the sprite
 * through draw, sizes its slots from getWidth and getHeight, and sends the code when the item is
 * tapped.
 */
package sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ListItem {

	private int code = 0;
	protected SceneNode sprite = null;

	public ListItem() {
	}

	public int getWidth() {

		return this.sprite != null ? this.sprite.getWidth() : 0;
	}

	public void setCode(final int c) {

		this.code = c;
	}

	public void draw(final int x, final int y, final int a, Canvas c, Paint p, Matrix m) {

		if (this.sprite != null) {

			this.sprite.setPosition(x, y);
			this.sprite.setAlpha(a, true);
			sprite.draw(c, p, m);
		}
	}

	public int getHeight() {

		return this.sprite != null ? this.sprite.getHeight() : 0;
	}

	/**
	 * Without a sprite the item reports size 0 and draws nothing; calling release again does
	 * nothing.
	 */
	public void release() {

        if (this.sprite != null) {
           this.sprite.clear();
           this.sprite = null;
        }
    }

	public int getCode() {

		return this.code;
	}
}

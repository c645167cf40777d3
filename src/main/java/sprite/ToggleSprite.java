package sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scene element with two states, like a checkbox or radio button.
 * Each state has a normal and a pressed bitmap, and can optionally
 * also have a disabled bitmap.
 *
 */
public class ToggleSprite extends Touchable {
	/**
	 * Frames are indexed as touch state + state * 3. Slots 0-2 are off (normal, pressed, disabled)
	 * and 3-5 are on. For example, on and pressed is 1 + 1 * 3 = 4.
	 */
	private Bitmap[] frames = new Bitmap[6];
	private int state = OFF_STATE;
	
	public static final int OFF_STATE = 0;
	public static final int ON_STATE = 1;

	public ToggleSprite(Bitmap offUnpressed, Bitmap pressedOff,
			Bitmap onUnpressed, Bitmap pressedOn) {
		this(offUnpressed, pressedOff, null, onUnpressed, pressedOn, null);
	}
	
	public ToggleSprite(Bitmap offUnpressed, Bitmap pressedOff, Bitmap disabledOff,
			Bitmap onUnpressed, Bitmap pressedOn, Bitmap disabledOn) {
		// Bounds come from the off/unpressed bitmap, and every other frame is drawn at the same
		// top-left.
		super(new Rect(0, 0, offUnpressed.getWidth(), offUnpressed.getHeight()));
		
		frames[0] = offUnpressed;
		frames[1] = pressedOff;
		frames[2] = disabledOff;
		
		frames[4] = pressedOn;
		frames[3] = onUnpressed;
		frames[5] = disabledOn;
	}

	@Override
	public void clear() {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] != null) {
				// The bitmaps are recycled, so the sprite cannot be drawn after clear().
				frames[i].recycle();
				frames[i] = null;
			}
		}

		super.clear();
	}

	@Override
	protected void draw(Canvas screen, Paint paint) {
		int touchState = getTouchState();
		screen.drawBitmap(frames[touchState + (state * 3)], bounds.left, bounds.top, paint);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Disabling is only possible when both disabled bitmaps exist
		if (!enabled && (frames[2] == null || frames[5] == null)) {
			return;
		}
		
		super.setEnabled(enabled);
	}
	
	public void setState(boolean state) {
		this.state = state ? ON_STATE : OFF_STATE;
	}

	@Override
	protected void onTapped() {
		// Flips between OFF_STATE (0) and ON_STATE (1).
		state = 1 - state;
	}
	
	public boolean isOn() {
		return state == ToggleSprite.ON_STATE;
	}
}

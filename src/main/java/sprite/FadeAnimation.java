/*
 * Moves a SceneNode's alpha linearly from its value at start to a clamped target over duration
 * milliseconds, optionally pushing each value to all descendants.
 */
package sprite;

public class FadeAnimation extends Animation {
	private int targetAlpha;
	private int startAlpha;
	private int duration;
	private boolean propagate;
	
	public FadeAnimation(int targetAlpha, int duration, boolean propagate) {
		setTargetAlpha(targetAlpha);
		this.duration = duration;
		this.propagate = propagate;
	}
	
	@Override
	public void start() {
		// A zero duration applies the target alpha and finishes at once.
		if (duration == 0) {
			target.setAlpha(targetAlpha, propagate);
			done = true;
		} else {
			super.start();
			// Read after super.start so the fade begins from the node's current alpha, not one
			// captured at construction.
			startAlpha = target.getAlpha();
		}
	}
	
	public void setTargetAlpha(int value) {
		targetAlpha = value;
		
		if (targetAlpha < 0) {
			targetAlpha = 0;
		} else if (targetAlpha > 255) {
			targetAlpha = 255;
		}
	}
	
	@Override
	public void update(long time) {
		if (done) {
			return;
		}
		
		if ((time - startTime) >= duration) {
			target.setAlpha(targetAlpha, propagate);
			done = true;
		} else {
			// Example: start alpha 255, target 0, duration 200 and 50 ms elapsed give fraction
			// 0.25 and alpha 191 after truncation.
			float fraction = (float)(time - startTime) / (float)duration;
			target.setAlpha((int)(startAlpha + (fraction * (targetAlpha - startAlpha))), propagate);
		}
	}
}

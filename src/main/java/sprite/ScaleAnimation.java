/*
 * Moves the target's scale linearly from its value at start to the set target, about the target's
 * current pivot. Each update compares the given time with startTime, and once duration has passed
 * it lands exactly on the target and sets done.
 */
package sprite;

import android.graphics.PointF;

public class ScaleAnimation extends Animation {

	private float targetX;
	private float targetY;

	private float startX;
	private float startY;

	private int	  duration;
	
	public ScaleAnimation(float targetX, float targetY, int duration) {

		setTarget(targetX, targetY);
		
		this.duration = duration;
		
	}

	@Override
	public void start() {
		
		// A zero duration sets the final scale at once and never reaches the division in update.
		if (this.duration == 0) {
			
			target.setScaleWithPivot(this.targetX, this.targetY,
									 target.getScalePivot().x, target.getScalePivot().y);
			done = true;
			
		} else {
		
			super.start();

			PointF scale = target.getScale();
			this.startX = scale.x;
			this.startY = scale.y;

		}
		
	}
	
	public void setTarget(float targetX, float targetY) {
		
		this.targetX = targetX;
		this.targetY = targetY;

	}

	@Override
	public void update(long currentTime) {
		
		if (done) {

			return;
			
		} else if ((currentTime - startTime) >= duration) {
			
			target.setScaleWithPivot(this.targetX, this.targetY,
									 target.getScalePivot().x, target.getScalePivot().y);
			done = true;

		} else {
			
			// Elapsed fraction of duration. For example, start 1, target 2, duration 400 and 100
			// elapsed give 0.25, so the scale becomes 1.25.
			float interpol = (float)(currentTime - startTime) / (float)duration; 
			target.setScaleWithPivot(startX + (interpol * (targetX - startX)),
									 startY + (interpol * (targetY - startY)),
									 target.getScalePivot().x, target.getScalePivot().y);
			
		}

	}

}

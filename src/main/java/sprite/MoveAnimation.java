/*
 * Moves the target node in a straight line from its position at start to a fixed point, over a
 * duration in milliseconds.
 */
package sprite;

import android.graphics.Point;

public class MoveAnimation extends Animation {

	private int targetX;
	private int targetY;

	private int startX;
	private int startY;

	private int	  duration;
	
	public MoveAnimation(int targetX, int targetY, int duration) {

		setTarget(targetX, targetY);
		
		this.duration = duration;
		
	}

	public MoveAnimation(Point point, int duration) {
		
		this(point.x, point.y, duration);
		
	}

	@Override
	public void start() {
		
		// A zero duration jumps straight to the target and finishes without recording a start
		// time.
		if (this.duration == 0) {
			
			target.setPosition(targetX, targetY);
			done = true;
			
		} else {
		
			super.start();

			this.startX = target.getX();
			this.startY = target.getY();

		}
		
	}
	
	public void setTarget(int targetX, int targetY) {
		
		this.targetX = targetX;
		this.targetY = targetY;

	}

	@Override
	public void update(long currentTime) {
		
		if (done) {

			return;
			
		} else if ((currentTime - startTime) >= duration) {
			
			target.setPosition(targetX, targetY);
			done = true;

		} else {
			
			// Progress is linear. With start (0,0), target (100,50), duration 200 and 50 ms
			// elapsed, interpol is 0.25 and the node moves to (25, 12.5).
			float interpol = (float)(currentTime - startTime) / (float)duration; 
			target.setPosition(startX + (interpol * (targetX - startX)),
							   startY + (interpol * (targetY - startY)));
			
		}

	}

}

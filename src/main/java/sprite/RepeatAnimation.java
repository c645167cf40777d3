/*
 * Runs an inner animation a set number of times. A count of zero finishes at once, and a negative
 * count repeats forever.
 */
package sprite;

public class RepeatAnimation extends Animation {

	private int			count;
	private Animation	inner;
	private int			repeats;
	
	public RepeatAnimation(Animation inner, int repeats) {
		
		this.inner = inner;
		this.repeats = repeats;
		
	}
	
	@Override
	public void start() {

		if (this.repeats == 0) {
			
			done = true;
			
		} else {
		
			super.start();
			inner.start();
			count = 0;

		}
		
	}
	
	@Override
	public void update(long currentTime) {

		if (done) {

			return;
			
		} else if (inner.isDone()) {

			count++;
			
			// With repeats 2, the second completion raises count to 2 and ends the animation.
			// Otherwise the inner animation restarts and is updated in the same call.
			if (repeats >= 0 && count >= repeats) {

				done = true;
				return;
				
			}

			inner.start();
			
				
		}
			
		inner.update(currentTime);
		
	}

	@Override
	public void setTarget(SceneNode target) {

		super.setTarget(target);
		inner.setTarget(this.target);
		
	}

}

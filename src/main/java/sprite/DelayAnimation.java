/*
 * Does nothing but become done once duration milliseconds have passed since start, measured
 * against update's time.
 */
package sprite;

public class DelayAnimation extends Animation {
	private int duration;
	
	public DelayAnimation(int duration) {
		this.duration = duration;
	}
	
	@Override
	public void update(long time) {
		if (done) {
			return;
		}
		
		if ((time - startTime) >= duration) {
			done = true;
		}
	}
}

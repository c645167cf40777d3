/*
 * Base for time-driven effects on a SceneNode: start records the wall-clock start time, subclasses
 * advance in update from a caller-supplied time, and done tells a caller the effect has ended.
 */
package sprite;

public abstract class Animation {
	protected SceneNode target = null;
	
	protected boolean running = false;
	protected boolean done = false;
	protected boolean looping = false;
	protected long startTime = 0;
	
	public void start() {
		startTime = System.currentTimeMillis();
		done = false;
		running = true;
	}
	
	public abstract void update(long time);
	
	public void setTarget(SceneNode target) {
		this.target = target;
	}
	
	public void setLooping(boolean loop) {
		this.looping = loop;
	}
	
	public void finish() {
		running = false;
		done = true;
	}
	
	/**
	 * Goes through the target, so setTarget must have run first; SceneNode.addAnimation does this.
	 */
	public void cancel() {
		target.removeAnimation(this);
	}
	
	public boolean isDone() {
		return done;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public boolean isLooping() {
		return looping;
	}
}

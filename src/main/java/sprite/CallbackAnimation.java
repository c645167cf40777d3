/*
 * Calls the listener once with the target on its first update, then reports done.
 */
package sprite;

public class CallbackAnimation extends Animation {
	private Listener callback;
	
	public CallbackAnimation(Listener callback) {
		this.callback = callback;
	}
	
	@Override
	public void update(long time) {
		if (!done) {
			callback.onComplete(target);
			done = true;
		}
	}
}

/*
 * Drives all animations from global lists under one lock. add starts an animation and queues it in
 * pending. tick merges pending into active, then updates, restarts or drops each active animation.
 * remove finishes an animation and drops it at the end of the next tick.
 */
package sprite;

import java.util.Iterator;
import java.util.LinkedList;

public class AnimationScheduler {

	private static LinkedList<Animation> active = new LinkedList<Animation>();
	private static LinkedList<Animation> pending = new LinkedList<Animation>();
	private static LinkedList<Animation> removed = new LinkedList<Animation>();
	
	public static synchronized void tick() {
		
		active.addAll(pending);
		pending.clear();

		Iterator<Animation> i = active.iterator();
		
		while (i.hasNext()) {

			Animation a = i.next();
			
			if (!a.isRunning() && !a.isDone()) {
			
				continue;
			
			} else if (a.isDone()) {
				
				// The looping flag restarts a finished animation once and is then cleared, and
				// each repeated add sets it again.
				if (a.isLooping()) {
					
					a.setLooping(false);
					a.start();
				
				} else {
					
					i.remove();
					a.cancel();
					
				}
				
			} else {
				
				a.update(System.currentTimeMillis());
				
			}

		}

		// Removal is deferred to here so active is only changed through the iterator during the
		// loop.
		active.removeAll(removed);
		removed.clear();
		
	}
	
	public static synchronized void add(Animation a) {

		// Adding an already active animation requests one restart rather than a duplicate entry.
		if (active.contains(a)) {
			
			a.setLooping(true);
			
		} else {
		
			a.start();
			pending.add(a);
			
		}
		
	}
	
	public static synchronized void clearAll() {

		active.clear();
		pending.clear();
		removed.clear();

	}

	public static synchronized void remove(Animation a) {

		a.finish();
		removed.add(a);
		
	}
}

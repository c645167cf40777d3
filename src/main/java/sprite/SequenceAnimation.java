/*
 * Plays a list of animations one after another on the same target. An empty list finishes
 * immediately.
 */
package sprite;

import java.util.ArrayList;

public class SequenceAnimation extends Animation {

	private int						index;
	private ArrayList<Animation>	steps;
	
	public SequenceAnimation(ArrayList<Animation> steps) {
		
		this.steps = steps;
		
	}

	@Override
	public void start() {

		if (steps.size() == 0) {

			done = true;
			
		} else {
		
			super.start();
			index = 0;
			steps.get(index).start();

		}
		
	}
	
	@Override
	public void update(long currentTime) {

		if (done) {

			return;
			
		} else if (index >= steps.size()) {

			done = true;
			return;
				
		}
		
		Animation current = steps.get(index);
		
		current.update(currentTime);

		if (current.isDone()) {

			index++;
			
			// The next step starts as soon as the current one ends but is first updated on the
			// following call. The sequence reports done one update after its last step ends.
			if (index < steps.size()) {
				
				steps.get(index).start();
				
			}
					
		}

		
	}

	@Override
	public void setTarget(SceneNode target) {

		super.setTarget(target);
		
		for (Animation step : steps) {
			
			step.setTarget(this.target);
			
		}
		
	}

}

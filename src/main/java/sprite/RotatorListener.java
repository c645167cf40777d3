/*
 * Completion callback that advances its TextRotator to the next text.
 */
package sprite;

class RotatorListener implements Listener {

	final TextRotator owner;
	
	RotatorListener(TextRotator owner) {
		
		this.owner = owner;
		
	}

	@Override
	public void onComplete(SceneNode target) {

		owner.showNext();
		
	}
	
}

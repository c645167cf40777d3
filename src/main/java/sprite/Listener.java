/*
 * Callback interface invoked with a scene node when something completes.
 */
package sprite;

public interface Listener {

	public void onComplete(SceneNode target);
	
}

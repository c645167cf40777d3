/*
 * Callback that Touchable invokes with itself when released inside its hit rectangle.
 */
package sprite;

public interface ButtonListener {
	void onClick( final Touchable b );
}

/*
 * Holds the activity for the object that the billing WebView exposes to page scripts as
 * JSInterface.
 */
package app.billing;

import android.app.Activity;

public class JsBridge {
	private Activity activity;

	public JsBridge(Activity activity) {
		this.activity = activity;
	}
}

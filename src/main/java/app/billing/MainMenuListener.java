/*
 * Click handler that reloads the main menu in the WebView without changing the flipper child. Mode
 * "2" builds a billing URL and any other mode builds a login URL, both from baseUrl plus
 * endpointPath.
 */
package app.billing;

import android.view.View;

class MainMenuListener implements android.view.View.OnClickListener {
	
	final BillingPanel panel;
	
	MainMenuListener (BillingPanel act) {
		panel = act;
	}
	
	// Main Menu
	@Override
	public void onClick (View v) {
		if (panel.mode.equals("2")) {
			if (panel.verboseLog) System.out.println("Paymode 2: Main Menu");
			panel.billingWebView.loadUrl(
				panel.buildBillingUrl(panel.baseUrl
					+ panel.endpointPath));
		} else {
			if (panel.verboseLog) System.out.println("Paymode 1: Main Menu");
			panel.billingWebView.loadUrl(
				panel.buildLoginUrl(panel.baseUrl
					+ panel.endpointPath));
		}
	}
}

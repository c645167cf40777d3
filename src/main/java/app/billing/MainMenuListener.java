package app.billing;

import android.view.View;

class MainMenuListener implements android.view.View.OnClickListener {
	
	final BillingPanel activity;
	
	MainMenuListener (BillingPanel act) {
		activity = act;
	}
	
	// Main Menu
	@Override
	public void onClick (View v) {
		// Both modes load baseUrl plus endpointPath; mode "2" passes it through buildBillingUrl,
		// any other mode through buildLoginUrl.
		if (activity.mode.equals("2")) {
			if (activity.verboseLog) System.out.println("Paymode 2: Main Menu");
			activity.billingWebView.loadUrl(
				activity.buildBillingUrl(activity.baseUrl
					+ activity.endpointPath));
		} else {
			if (activity.verboseLog) System.out.println("Paymode 1: Main Menu");
			activity.billingWebView.loadUrl(
				activity.buildLoginUrl(activity.baseUrl
					+ activity.endpointPath));
		}
	}
}

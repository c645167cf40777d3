/*
 * Click handler that returns the panel to its main menu. It blanks the WebView, sets the
 * in_from_right and out_to_left animations and clears history. In mode "2" it then jumps to the
 * flipper's first child; otherwise it reloads fullUrl and steps back one child. mode must be
 * non-null, since equals is called on it.
 */
package app.billing;

import android.view.View;

class HomeListener implements android.view.View.OnClickListener {
	
	final BillingPanel panel;
	
	HomeListener (BillingPanel act) {
		panel = act;
	}
	
	// Return to Main Menu
	@Override
	public void onClick(View v) {
		panel.billingWebView.clearView();
		if (panel.mode.equals("2")) {
			panel.flipper.setInAnimation(panel.activity,
				AnimationResources.in_from_right);
			panel.flipper.setOutAnimation(panel.activity,
				AnimationResources.out_to_left);
			panel.billingWebView.clearHistory();
			panel.flipper.setDisplayedChild(0);
		} else {
			panel.flipper.setInAnimation(panel.activity,
				AnimationResources.in_from_right);
			panel.flipper.setOutAnimation(panel.activity,
				AnimationResources.out_to_left);
			panel.billingWebView.clearHistory();
			panel.billingWebView.loadUrl(panel.fullUrl);
			panel.flipper.showPrevious();
		}
	}

}

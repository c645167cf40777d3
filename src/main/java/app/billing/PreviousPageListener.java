/*
 * Click handler that sets the in_from_right and out_to_left animations, clears history, reloads
 * fullUrl, makes the WebView unfocusable and drops its focus, then steps the flipper back one
 * child.
 */
package app.billing;

import android.view.View;

class PreviousPageListener implements android.view.View.OnClickListener {
	
	final BillingPanel panel;
	
	PreviousPageListener (BillingPanel act) {
		panel = act;
	}

	@Override
	public void onClick (View v) {
		panel.flipper.setInAnimation(panel.activity, AnimationResources.in_from_right);
		panel.flipper.setOutAnimation(panel.activity, AnimationResources.out_to_left);
		panel.billingWebView.clearHistory();
		panel.billingWebView.loadUrl(panel.fullUrl);
		// While the view is not focusable, requestFocus on it, as the touch listener calls, does
		// nothing.
		panel.billingWebView.setFocusable(false);
		panel.billingWebView.clearFocus();
		panel.flipper.showPrevious();
	}
}

/*
 * Click handler that sets the in_from_left and out_to_right animations, clears WebView history and
 * advances the flipper one child without loading a URL.
 */
package app.billing;

import android.view.View;

class NextPageClearListener implements android.view.View.OnClickListener {
	
	final BillingPanel panel;
	
	NextPageClearListener (BillingPanel act) {
		panel = act;
	}
	
	@Override
	public void onClick(View v) {
		panel.flipper.setInAnimation(panel.activity, AnimationResources.in_from_left);
		panel.flipper.setOutAnimation(panel.activity, AnimationResources.out_to_right);
		panel.billingWebView.clearHistory();
		panel.flipper.showNext();
	}
}

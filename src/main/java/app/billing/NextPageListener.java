/*
 * Click handler that sets the in_from_left and out_to_right animations, loads fullUrl into the
 * WebView and advances the flipper one child, keeping history.
 */
package app.billing;

import android.view.View;

class NextPageListener implements android.view.View.OnClickListener {
	final BillingPanel panel;
	
	NextPageListener (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public void onClick(View v) {
		panel.flipper.setInAnimation(panel.activity, AnimationResources.in_from_left);
		panel.flipper.setOutAnimation(panel.activity, AnimationResources.out_to_right);
		panel.billingWebView.loadUrl(panel.fullUrl);
		panel.flipper.showNext();
	}
}

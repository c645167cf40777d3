/*
 * Click handler that moves the panel's billing WebView back one history entry.
 */
package app.billing;

import android.view.View;

class GoBackListener implements android.view.View.OnClickListener {
	final BillingPanel panel;
	
	GoBackListener (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public void onClick(View v) {
		panel.billingWebView.goBack();
	}
}

/*
 * Click handler that reloads the current page in the panel's billing WebView.
 */
package app.billing;

import android.view.View;

class ReloadListener implements android.view.View.OnClickListener {
	final BillingPanel panel;
	
	ReloadListener (BillingPanel act) {
		panel = act;
	}
	
	@Override
	public void onClick(View v) {
		panel.billingWebView.reload();
	}
}

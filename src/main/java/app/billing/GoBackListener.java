package app.billing;

import android.view.View;

/**
 * Back button: steps the billing web view one page back in its history.
 */
class GoBackListener implements android.view.View.OnClickListener {
	final BillingPanel activity;
	
	GoBackListener (BillingPanel act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.billingWebView.goBack();
	}
}

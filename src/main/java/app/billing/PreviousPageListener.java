package app.billing;

import android.view.View;

class PreviousPageListener implements android.view.View.OnClickListener {
	
	final BillingPanel activity;
	
	PreviousPageListener (BillingPanel act) {
		activity = act;
	}

	@Override
	public void onClick (View v) {
		activity.flipper.setInAnimation(activity.activity, AnimationResources.in_from_right);
		activity.flipper.setOutAnimation(activity.activity, AnimationResources.out_to_left);
		activity.billingWebView.clearHistory();
		activity.billingWebView.loadUrl(activity.fullUrl);
		// Drops focus from the web view so it does not keep input after the flip back. History is
		// cleared and fullUrl reloaded first.
		activity.billingWebView.setFocusable(false);
		activity.billingWebView.clearFocus();
		activity.flipper.showPrevious();
	}
}

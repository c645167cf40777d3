package app.billing;

import android.view.View;

class NextPageClearListener implements android.view.View.OnClickListener {
	
	final BillingPanel activity;
	
	NextPageClearListener (BillingPanel act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.flipper.setInAnimation(activity.activity, AnimationResources.in_from_left);
		activity.flipper.setOutAnimation(activity.activity, AnimationResources.out_to_right);
		// Clears history but loads nothing, so the next child shows whatever page is current.
		activity.billingWebView.clearHistory();
		activity.flipper.showNext();
	}
}

package app.billing;

import android.view.View;

class NextPageListener implements android.view.View.OnClickListener {
	final BillingPanel activity;
	
	NextPageListener (BillingPanel act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.flipper.setInAnimation(activity.activity, AnimationResources.in_from_left);
		activity.flipper.setOutAnimation(activity.activity, AnimationResources.out_to_right);
		// Loads fullUrl before the flip, so the next child shows the new page sliding in from the
		// left.
		activity.billingWebView.loadUrl(activity.fullUrl);
		activity.flipper.showNext();
	}
}

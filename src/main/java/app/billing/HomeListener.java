package app.billing;

import android.view.View;

class HomeListener implements android.view.View.OnClickListener {
	
	final BillingPanel activity;
	
	HomeListener (BillingPanel act) {
		activity = act;
	}
	
	// Return to Main Menu
	@Override
	public void onClick(View v) {
		activity.billingWebView.clearView();
		// Mode "2" jumps straight to child 0; any other mode reloads fullUrl and steps back one
		// child. History is cleared in both cases, so Back cannot reach old pages.
		if (activity.mode.equals("2")) {
			activity.flipper.setInAnimation(activity.activity,
				AnimationResources.in_from_right);
			activity.flipper.setOutAnimation(activity.activity,
				AnimationResources.out_to_left);
			activity.billingWebView.clearHistory();
			activity.flipper.setDisplayedChild(0);
		} else {
			activity.flipper.setInAnimation(activity.activity,
				AnimationResources.in_from_right);
			activity.flipper.setOutAnimation(activity.activity,
				AnimationResources.out_to_left);
			activity.billingWebView.clearHistory();
			activity.billingWebView.loadUrl(activity.fullUrl);
			activity.flipper.showPrevious();
		}
	}

}

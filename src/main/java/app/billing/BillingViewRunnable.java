package app.billing;

// Controls the visibility of the ViewFlipper / View 2
class BillingViewRunnable implements Runnable {
	final BillingPanel activity;
	
	BillingViewRunnable (BillingPanel act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		activity.flipper.setInAnimation(activity.activity, AnimationResources.in_from_right);
		activity.flipper.setOutAnimation(activity.activity, AnimationResources.out_to_left);
		// Index 2 is the third child; the new view slides in from the right and the old one leaves
		// to the left.
		activity.flipper.setDisplayedChild(2);
	}
}

package app.billing;

// Controls the visibility of the ViewFlipper / View 3
class ProgressRunnable implements Runnable {
	
	final BillingPanel activity;
	
	ProgressRunnable (BillingPanel act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		// Index 3 is the fourth child; the animations set last are reused.
		activity.flipper.setDisplayedChild(3);
	}

}

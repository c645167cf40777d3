/*
 * Runnable that shows the fourth child of the panel's flipper. It sets no animations, so the ones
 * last given to the flipper apply.
 */
package app.billing;

// Controls the visibility of the ViewFlipper / View 3
class ProgressRunnable implements Runnable {
	
	final BillingPanel panel;
	
	ProgressRunnable (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public void run() {
		// Index 3 is the fourth child; the animations set last are reused.
		panel.flipper.setDisplayedChild(3);
	}

}

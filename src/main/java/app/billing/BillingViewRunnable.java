/*
 * Runnable that gives the panel's flipper a slide-in-from-right and slide-out-to-left pair, then
 * shows its third child. Because it changes Android views, it must run on the UI thread.
 */
package app.billing;

// Controls the visibility of the ViewFlipper / View 2
class BillingViewRunnable implements Runnable {
	final BillingPanel panel;
	
	BillingViewRunnable (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public void run() {
		panel.flipper.setInAnimation(panel.activity, AnimationResources.in_from_right);
		panel.flipper.setOutAnimation(panel.activity, AnimationResources.out_to_left);
		// Index 2 is the third child; the new view slides in from the right and the old one leaves
		// to the left.
		panel.flipper.setDisplayedChild(2);
	}
}

/*
 * Touch listener that gives the touched view focus when it is pressed or released.
 */
package app.billing;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements android.view.View.OnTouchListener {
	final BillingPanel panel;
	
	FocusOnTouchListener (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!view.hasFocus()) {
				view.requestFocus();
			}
			break;
		}
		// Returning false lets the view go on to handle the touch itself.
		return false;
	}
}

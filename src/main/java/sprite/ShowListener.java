/*
 * Used by InputField only for dialogs without a spinner; both events carry one timestamp and sit
 * at point 0,0 of the EditText.
 */
package sprite;

import android.content.DialogInterface;
import android.view.MotionEvent;

//simulates a tap on the input field once the dialog is shown
class ShowListener implements DialogInterface.OnShowListener {
    final InputField owner;
    ShowListener(InputField owner) {
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
	public void onShow(final DialogInterface dialog) {

        final long t = System.currentTimeMillis();
        // owner.input must be set here; onTapped assigns it before the dialog is shown.
        this.owner.input.dispatchTouchEvent(MotionEvent.obtain(t, t,
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        this.owner.input.dispatchTouchEvent(MotionEvent.obtain(t, t,
                MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

/*
 * Negative-button handler for the InputField dialog: dismisses the dialog, then reports the
 * cancelled edit to its owner.
 */
package sprite;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {
    final InputField owner;
    CancelButtonListener(InputField owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int whichButton) {

        dialog.dismiss();
        this.owner.notifyEditCancelled();
    }
}

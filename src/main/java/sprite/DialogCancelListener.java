/*
 * Cancel handler for the InputField dialog when it closes without a button: dismisses it and
 * reports the cancelled edit.
 */
package sprite;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final InputField owner;
    DialogCancelListener(InputField owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {

        dialog.dismiss();
        this.owner.notifyEditCancelled();
    }
}

/*
 * Cancel handler for the NumberSetting list dialog: dismisses it and reports the cancelled edit;
 * the selection is unchanged.
 */
package sprite;

import android.content.DialogInterface;

class ListCancelListener implements DialogInterface.OnCancelListener {
    final NumberSetting owner;
    ListCancelListener(NumberSetting owner) {
        this.owner = owner;
    }

    public void onCancel(final DialogInterface dialog) {

        dialog.dismiss();
        this.owner.notifyEditCancelled();
    }
}

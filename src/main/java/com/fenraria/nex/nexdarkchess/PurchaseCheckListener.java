/*
 * Handles the end of a purchase flow. A failed result sends message 10105 with the text
 * checkout_failed through the activity's service messenger. A successful purchase whose SKU equals
 * the requested product is consumed through a PurchaseConfirmListener. Any other SKU sends the
 * activity to its payment menu without consuming it.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import billing.iab.BillingResult;
import billing.iab.Profile;
import billing.iab.PurchaseFinishedListener;

// Listener for card purchase
class PurchaseCheckListener implements PurchaseFinishedListener {

    final Xa_pgc activity;
    private final String expectedProductId;
    private final Context context;

    PurchaseCheckListener(Xa_pgc act, String productId, Context cont) {
        activity = act;
        expectedProductId = productId;
        context = cont;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Profile profile) {
        // On failure, it returns before profile is read.
        if (result.isFailure()) {
            returnAlert();
            return;
        }

        // Consume only the product that was requested
        if (profile.getSku().equals(expectedProductId)) {
            activity.paymentHelper.consume(profile, new PurchaseConfirmListener(this, context));
        } else {
            activity.goToPaymentMenu();
        }
    }

    private void returnAlert() {
        try {
            activity.serviceMessenger.send(Message.obtain(null, 10105, 0, 0, "checkout_failed"));
        }
        catch (RemoteException rme) {
            // A failed send is only printed.
            rme.printStackTrace();
        }
    }
}

/*
 * Reacts to the end of billing setup. On failure, returnAlert sends message 10105 with the text
 * checkout_unsupport through the activity's service messenger. On success, it queries the
 * inventory with a CheckoutResultListener, which calls the same returnAlert if the query fails.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.Message;
import android.os.RemoteException;

import billing.iab.BillingResult;
import billing.iab.SetupFinishedListener;

// Billing setup listener; queries the inventory once setup succeeded
class CheckoutListener implements SetupFinishedListener {

    final Xa_pgc activity;

    CheckoutListener(Xa_pgc act) {
        activity = act;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            returnAlert();
            return;
        }
        activity.paymentHelper.queryInventory(new CheckoutResultListener(this));
    }

    void returnAlert() {
        try {
            activity.serviceMessenger.send(Message.obtain(null, 10105, 0, 0, "checkout_unsupport"));
        }
        catch (RemoteException rme) {
            rme.printStackTrace();
        }
    }
}

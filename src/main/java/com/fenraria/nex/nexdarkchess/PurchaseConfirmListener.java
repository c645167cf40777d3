/*
 * Second step after a purchase, run when consumption finishes. On success, the profile's JSON,
 * signature and the profile itself go into a CheckoutRequest for NexApp.processCheckout. On
 * failure, message 10105 with checkout_failed is sent through the parent's activity messenger.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.os.Message;
import android.os.RemoteException;

import com.fenraria.nex.CheckoutRequest;
import com.fenraria.nex.NexApp;

import billing.iab.BillingResult;
import billing.iab.ConsumeFinishedListener;
import billing.iab.Profile;

class PurchaseConfirmListener implements ConsumeFinishedListener {

    final PurchaseCheckListener parent;
    private final Context context;

    PurchaseConfirmListener(PurchaseCheckListener parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onConsumeFinished(Profile profile, BillingResult result) {
        if (result.isSuccess()) {
            // Pass the purchase data on for checkout
            CheckoutRequest info = new CheckoutRequest();
            info.json = profile.getOriginalJson();
            info.sign = profile.getSignature();
            info.info = profile;

            // The coin screen opens only when processCheckout returns true; when it returns false,
            // nothing more happens here.
            if (NexApp.processCheckout(context, info, true, false)) {
                parent.activity.goToCoinScreen();
            }
        } else {
            returnAlert();
        }
    }

    private void returnAlert() {
        try {
            parent.activity.serviceMessenger.send(Message.obtain(null, 10105, 0, 0, "checkout_failed"));
        }
        catch (RemoteException rme) {
            // A failed send is only printed.
            rme.printStackTrace();
        }
    }
}

/*
 * Inventory query callback: a failed query reports through the caller's returnAlert, and a
 * successful one leaves the inventory unused.
 */
package com.fenraria.nex.nexdarkchess;

import billing.iab.BillingResult;
import billing.iab.Inventory;
import billing.iab.InventoryQueryListener;

// Inventory query listener
class CheckoutResultListener implements InventoryQueryListener {

    final CheckoutListener checkoutListener;

    CheckoutResultListener(CheckoutListener caller) {
        checkoutListener = caller;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (result.isFailure()) {
            checkoutListener.returnAlert();
        }
    }
}

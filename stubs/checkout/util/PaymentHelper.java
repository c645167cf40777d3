/*
 * Stand-in for the Google Play in-app billing helper (IabHelper-style v3: setup, inventory,
 * purchase flow, consume), which can't be had here. It answers unpaid: setup works, nothing is
 * owned, and a purchase ends not purchased. Only a test may set a purchase (setPurchase), which
 * the next checkout then ends with, a second later on the main thread, as Google Play's purchase
 * screen would return it.
 */
package checkout.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import billing.iab.BillingResult;
import billing.iab.ConsumeFinishedListener;
import billing.iab.Inventory;
import billing.iab.InventoryQueryListener;
import billing.iab.Profile;
import billing.iab.PurchaseFinishedListener;
import billing.iab.SetupFinishedListener;

public class PaymentHelper {
	private static Profile purchase;

	/** For tests only: the next checkout ends with this purchase. */
	public static void setPurchase(Profile p) {
		purchase = p;
	}

	public PaymentHelper(Context ctx, String base64Key) {
	}

	public boolean checkSupport(SetupFinishedListener l) {
		l.onSetupFinished(new BillingResult(true));
		return true;
	}

	public void queryInventory(InventoryQueryListener l) {
		l.onInventoryQueried(new BillingResult(true), new Inventory());
	}

	public void startCheckout(Activity a, String sku, int requestCode, final PurchaseFinishedListener l) {
		final Profile p = purchase;
		purchase = null;
		if (p == null) {
			l.onPurchaseFinished(new BillingResult(false), null);
			return;
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() { l.onPurchaseFinished(new BillingResult(true), p); }
		}, 1000);
	}

	public void consume(Profile p, ConsumeFinishedListener l) {
		l.onConsumeFinished(p, new BillingResult(true));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void release() {
	}
}

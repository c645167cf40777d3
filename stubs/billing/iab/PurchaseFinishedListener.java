/*
 * Stand-in for the Google Play in-app billing helper: told when a purchase has ended.
 */
package billing.iab;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Profile profile);
}

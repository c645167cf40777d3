/*
 * Stand-in for the Google Play in-app billing helper: told when the owned items were queried.
 */
package billing.iab;

public interface InventoryQueryListener {
	void onInventoryQueried(BillingResult result, Inventory inventory);
}

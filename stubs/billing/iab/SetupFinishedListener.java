/*
 * Stand-in for the Google Play in-app billing helper: told when setup of the billing service has finished.
 */
package billing.iab;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}

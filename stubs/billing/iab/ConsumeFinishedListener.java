/*
 * Stand-in for the Google Play in-app billing helper: told when a purchase was consumed.
 */
package billing.iab;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Profile profile, BillingResult result);
}

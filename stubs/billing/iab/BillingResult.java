/*
 * Stand-in for the Google Play in-app billing helper (IabHelper-style v3 helper), which can't be
 * had here: the outcome of one billing step.
 */
package billing.iab;

public class BillingResult {
	private final boolean success;

	public BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}

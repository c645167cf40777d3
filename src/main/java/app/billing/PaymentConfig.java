/*
 * Plain holder of billing settings. Its public fields start empty or false, and other code sets
 * and reads them directly, with no checks or derived values.
 */
package app.billing;

/**
 * Settings of the billing panel: the values of the payment page's query and of its SecurityKey.
 */
public class PaymentConfig {
	// Game_ID, Cp_TxID, Realm_ID, Realm_Name, Character_ID, Character_Name
	public String a = "", b = "", c = "", d = "", e = "", f = "";
	// secret for the SecurityKey hash
	public String g = "";
	// debug output
	public boolean debugMode = false;
	// test server (devmobile) instead of the live one
	public boolean i = false;
	// MemberFetcher asks baseUrl (the API address setting) instead of the services host
	public boolean useBaseUrl = true;
	public String countryCode = "";
	public boolean enabled = false;
}

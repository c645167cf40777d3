/*
 * Key and value pair tied to a panel; both start as empty strings.
 */
package app.billing;

public class FormData {
	
	final BillingPanel owner;
	
	public FormData (BillingPanel owner) {
		this.owner = owner;
		key = "";
		value = "";
	}
	
	String key;
	String value;
}

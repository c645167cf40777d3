/*
 * Stand-in for the Google Play in-app billing helper: one purchase, read from the purchase's
 * original JSON as Google Play gives it (orderId, packageName, productId, purchaseTime,
 * purchaseState) and its signature.
 */
package billing.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {
	private final String json, signature;
	private final JSONObject o;

	public Profile(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		o = new JSONObject(json);
	}

	public String getSku() { return o.optString("productId"); }
	public String getOriginalJson() { return json; }
	public String getSignature() { return signature; }
	public String orderId() { return o.optString("orderId"); }
	public String packageName() { return o.optString("packageName"); }
	public long purchaseTime() { return o.optLong("purchaseTime"); }
	public int purchaseState() { return o.optInt("purchaseState"); }
}

/*
 * Background thread that fetches member data with one HTTP GET and parses the JSON reply. It reads
 * the first entry of the ServData array. On a ReturnMsg of "Success" it stores MyGameId, sets
 * enabled, builds fullUrl and stores VerifyCode as sessionToken; on any other message it stores
 * only sessionToken. These panel fields are written from this thread, and the two ServerUrl
 * threads read enabled from theirs.
 */
package app.billing;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MemberFetcher extends Thread {
	final BillingPanel activity; // reference to outer class
	
	MemberFetcher (BillingPanel act) {
		this.activity = act;
	}
	
	public void run() {
		String url;
		
		if (activity.paymentConfig.useBaseUrl) url = activity.baseUrl;
		else if (!activity.paymentConfig.useBaseUrl) url = "https://services.billing.example/";
		else url = "";
		
		url = url + "WebAPI/Mobile/?"
			+ "DEVICE_ID=" + activity.deviceInfo.getLoginKey()
			+ "&VerifyCode=" + activity.deviceInfo.buildHash("VERIFY_KEY_PLACEHOLDER", "VERIFY_SALT_PLACEHOLDER");
		
		// Stays empty if the request fails, so the parse below throws JSONException, which is
		// logged, and no panel field changes.
		String returnData = "";
		
		try {
			synchronized (this) {
				HttpClient httpclient = new DefaultHttpClient();
				HttpProtocolParams.setUseExpectContinue(httpclient.getParams(), false);
				
				try {
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					
					if (activity.debugMode) System.out.println("Downloading Member Data");
					if (activity.debugMode) System.out.println("JSON URL: "+url);
					
					HttpGet httpget = new HttpGet(url);
					
					// BasicResponseHandler returns the body as a String and throws
					// HttpResponseException, a ClientProtocolException, for a status of 300 or
					// more.
					returnData = httpclient.execute(httpget, responseHandler);
				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ie) {
					ie.printStackTrace();
				} finally {
					// A new client is built for each run, so its connections are shut down here
					// whatever the outcome.
					httpclient.getConnectionManager().shutdown();
				}
			}
		} finally {
			// The response is parsed even when the request failed.
			if (activity.verboseLog) System.out.println("Resulting JSON: "+returnData);

			try {
				JSONObject obj = new JSONObject(returnData);
				JSONArray servData = obj.getJSONArray("ServData");
				// An empty ServData array, or a missing key in any getString call, throws
				// JSONException, which is caught below.
				JSONObject servDataObject = servData.getJSONObject(0);
				if (activity.debugMode) {
					System.out.println("Return Message: "+servDataObject.getString("ReturnMsgNo"));
					System.out.println("ReturnMsg: "+servDataObject.getString("ReturnMsg"));
					if (activity.verboseLog) {
						System.out.println("MemberId: "+servDataObject.getString("MyGameId"));
						System.out.println("VerifyCode: "+servDataObject.getString("VerifyCode"));
					}
				}
				// Any text other than exactly "Success" takes the failure branch, and enabled
				// keeps its earlier value.
				if (servDataObject.getString("ReturnMsg").equals("Success")) {
					activity.myGameId = ""+servDataObject.getString("MyGameId");
					// turn on billing services
					activity.enabled = true;
					// Build URL for Specific Member/Character
					activity.fullUrl = activity.buildLoginUrl(activity.baseUrl + activity.parameterPath);
					activity.sessionToken = servDataObject.getString("VerifyCode");
				} else {
					if (activity.debugMode) System.out.println("Error! Could not Obtain MemberID");
					activity.sessionToken = servDataObject.getString("VerifyCode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}

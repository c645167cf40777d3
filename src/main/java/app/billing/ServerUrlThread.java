package app.billing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Loads the mode "2" billing page once member data has arrived. It clears started in every mode.
 */
class ServerUrlThread extends Thread {
	final BillingPanel activity;
	
	ServerUrlThread (BillingPanel act) {
		this.activity = act;
	}
	
	@Override
	public void run() {
		if (activity.mode.equals("2")) {
			String encodedValue = "";
			
			try {
				encodedValue = URLEncoder.encode(activity.params.value, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
			
			// Lower-casing runs after encoding, so escape sequences become lower-case too.
			encodedValue = encodedValue.toLowerCase(Locale.getDefault());
			
			activity.params.value = encodedValue;
			
			// The progress task is posted before waiting for enabled; the billing view task only after.
			activity.handler.post(activity.progressTask);

			// enabled is set true by MemberFetcher when it successfully obtains
			// user data.
			while (!activity.enabled) {
				// wait for member id //
			}
			activity.handler.post(activity.billingViewTask);
			
			/* Mode 2 Direct Billing Window */
			final String tempUrl = activity.buildBillingUrl(activity.baseUrl + activity.parameterPath);
			// The WebView may only be used on the UI thread, so loadUrl is posted through the handler.
			activity.handler.post(new Runnable() {
				public void run() { activity.billingWebView.loadUrl(tempUrl); }
			});
			if (activity.debugMode) System.out.println("Server: URL "+ activity.buildBillingUrl(activity.baseUrl + activity.parameterPath));
		}		
		
		activity.started = false;
	}
	
}

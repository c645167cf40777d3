package app.billing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Same steps as ServerUrlThread: encode and lower-case params.value, wait for enabled, then load
 * the mode "2" billing URL.
 */
class ServerUrlBackupThread extends Thread {
	
	final BillingPanel activity;
	
	ServerUrlBackupThread (BillingPanel act){
		this.activity = act;
	}
	
	@Override
	public void run() {
		
		if (activity.mode.equals("2")) {

			// Converts the data string to lower case /encoded text
			String temp = "";
			try {
				temp = URLEncoder.encode(activity.params.value, "UTF-8");
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			}
			// For example "A/B" encodes to "A%2FB", then becomes "a%2fb".
			temp = temp.toLowerCase(Locale.getDefault());
			activity.params.value = temp;
			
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
		
		// started is cleared in every mode, even when nothing was loaded.
		activity.started = false;
	}

}

/*
 * Intercepts links from the record page's web view: nexjs: URLs are commands to k, and anything
 * else is left to the web view.
 */
package com.fenraria.nex.nexdarkchess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RecordWebViewClient extends WebViewClient {
	final Xa_sglrc k;

	RecordWebViewClient(Xa_sglrc newXEntryActivity) {
		k = newXEntryActivity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		final boolean result;

		// Limit -1 keeps trailing empty parts, so "nexjs:" still has a list[1].
		String[] list = url.split(":", -1);

		if (url.startsWith("nexjs:")) {
			// The command is the text between the first and second colons, so nexjs:ranking:x
			// still matches ranking.
			if (("ranking").equals(list[1])) {
				k.openOnlineRecord();
			} else if (("reset").equals(list[1])) {
				k.resetRecord();
			}

			// Every nexjs: URL is consumed, even unknown commands. Other URLs load normally.
			result = true;
		}

		else {
			result = false;
		}
		return result;
	}
}

/*
 * WebViewClient that keeps all navigation in the panel's WebView and drives the progress layer
 * through two shared panel flags, firstLoad and loaded. Each page start shows the layer, and a
 * finish hides it unless loaded was set by a URL override during that load.
 */
package app.billing;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//-----Page Loading Methods-----
class GamePageClient extends WebViewClient {
	final BillingPanel panel;
	
	GamePageClient (BillingPanel act) {
		this.panel = act;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		panel.focusWebView();
		// Net effect: the layer is hidden only when loaded is false at finish. For example, a
		// redirect mid-load finds firstLoad false and sets loaded, so that finish clears loaded
		// and leaves the layer shown for the next finish to hide.
		if (panel.loaded != true) panel.firstLoad = true;
		if (panel.firstLoad && panel.loaded != true) {
			// This will hide the progress layout.
			panel.progressLayer.setVisibility(View.INVISIBLE);
		} else {
			panel.loaded = false;
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		panel.firstLoad = false;
		panel.progressLayer.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (panel.firstLoad != true) panel.loaded = true;
		panel.firstLoad = false;
		// Formats the webview to fit the screen automatically.
		view.getSettings().setLoadWithOverviewMode(true);
		view.getSettings().setUseWideViewPort(true);
		view.loadUrl(url);
		// Returning true stops the WebView's own handling, since the URL was already loaded above.
		return true;
	}
}

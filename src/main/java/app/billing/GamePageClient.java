package app.billing;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//-----Page Loading Methods-----
class GamePageClient extends WebViewClient {
	final BillingPanel activity;
	
	GamePageClient (BillingPanel act) {
		this.activity = act;
	}
	
	/**
	 * The progress layer is hidden only if no link load was flagged in loaded. Otherwise loaded is
	 * reset and the layer stays visible for this finish.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.focusWebView();
		if (activity.loaded != true) activity.firstLoad = true;
		if (activity.firstLoad && activity.loaded != true) {
			// This will hide the progress layout.
			activity.progressLayer.setVisibility(View.INVISIBLE);
		} else {
			activity.loaded = false;
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.firstLoad = false;
		activity.progressLayer.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A link followed after a page start marks loaded, so the next finish keeps the progress
		// layer up.
		if (activity.firstLoad != true) activity.loaded = true;
		activity.firstLoad = false;
		// Formats the webview to fit the screen automatically.
		view.getSettings().setLoadWithOverviewMode(true);
		view.getSettings().setUseWideViewPort(true);
		view.loadUrl(url);
		// Every link loads in this same web view; returning true stops the default handling.
		return true;
	}
}

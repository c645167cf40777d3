/*
 * Reads the "point" and "notify" query values from each URL the WebView is about to load. It
 * stores them in GameState.player and NexApp.bankNotifyCount, then lets the load go ahead.
 */
package com.fenraria.nex.nexdarkchess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.evtenia.GameState;
import com.fenraria.nex.NexApp;

class WebUrlHandler extends WebViewClient {
    final WebHomeActivity activity;

    WebUrlHandler(WebHomeActivity webActivity) {
        super();
        activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        String value;
        value = NexApp.getUrlParam(url, "point");
        // An empty or non-numeric value leaves its field as it was.
        if(value != null)
        {
            try
            {
            	long point = Long.parseLong(value);
                GameState.player.setPoint(point);
            }
            catch (NumberFormatException e) {}
        }
        value = NexApp.getUrlParam(url, "notify");
        if(value != null)
        {
            try
            {
            	// A notify value beyond int range, such as 3000000000, throws and is ignored,
            	// while point accepts any long.
            	int notify = Integer.parseInt(value);
                NexApp.bankNotifyCount = notify;
            }
            catch (NumberFormatException e) {}
        }
        // Returning false lets the WebView load the URL itself; the values are only read along the
        // way.
        return false;
    }
}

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
        if(value != null)
        {
        	long point = Long.parseLong(value);
            GameState.timerA.setPoint(point);
        }
        value = NexApp.getUrlParam(url, "notify");
        if(value != null)
        {
        	int notify = Integer.parseInt(value);
            NexApp.bankNotifyCount = notify;
        }
        return false;
    }
}

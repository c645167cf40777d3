package com.fenraria.nex.nexdarkchess;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

class PointUrlClient extends WebViewClient
{
	final WebPortalActivity activity;

	PointUrlClient(WebPortalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// A non-numeric point value throws NumberFormatException out of this callback.
		String pointString = NexApp.getUrlParam(url, "point");
		if(pointString!=null)
		{
			GameState.timerA.setPoint(Long.parseLong(pointString));
		}
		// false lets the WebView load every URL itself.
		return false;
	}
}

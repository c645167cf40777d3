/*
 * Watches page navigations in the web portal and copies a point parameter from each URL into the
 * player's point total.
 */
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
		// An empty or non-numeric point value leaves the point as it was.
		String pointString = NexApp.getUrlParam(url, "point");
		if(pointString!=null)
		{
			try
			{
				GameState.player.setPoint(Long.parseLong(pointString));
			}
			catch (NumberFormatException e) {}
		}
		// Returning false lets the WebView load the URL itself, so a link carrying point 1500 sets
		// the point to 1500 and still opens.
		return false;
	}
}

/*
 * Shows an ad view when its request completes, and hides it with GONE when the request fails so
 * the failed ad takes no layout space. The callbacks for the ad screen and for leaving the app do
 * nothing.
 */
package com.fenraria.nex;

import android.view.View;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

public class AdRequestListener implements IMAdListener {

	@Override
	public void onAdRequestCompleted(IMAdView view) {
		if(view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode error) {
		if(view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismissAdScreen(IMAdView view) {
		
	}

	@Override
	public void onLeaveApplication(IMAdView view) {
		
	}

	@Override
	public void onShowAdScreen(IMAdView view) {
		
	}
}

package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the InMobi SDK's banner view (com.inmobi.androidsdk.IMAdView), which can't be
 * had here. It shows nothing: every request reports that no ad is available.
 */
public class IMAdView extends View {
	private IMAdListener listener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	/** Reports on the main thread that there is no ad. */
	public void loadNewAd(IMAdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onAdRequestFailed(IMAdView.this, IMAdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void stopLoading() {
	}
}

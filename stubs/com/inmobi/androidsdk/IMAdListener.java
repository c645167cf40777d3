package com.inmobi.androidsdk;

/** Stand-in for the InMobi SDK's ad listener (com.inmobi.androidsdk), which can't be had here. */
public interface IMAdListener {
	void onAdRequestCompleted(IMAdView view);

	void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode error);

	void onDismissAdScreen(IMAdView view);

	void onLeaveApplication(IMAdView view);

	void onShowAdScreen(IMAdView view);
}

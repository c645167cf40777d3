package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the AdMob SDK's banner view (com.google.ads.AdView), which can't be had here. It
 * shows nothing: every request reports that no ad is available.
 */
public class AdView extends View implements a_2 {
	private c_2 listener;

	public AdView(Activity activity, g size, String publisherId) {
		super(activity);
	}

	public void setAdListener(c_2 listener) {
		this.listener = listener;
	}

	/** Loads an ad: reports on the main thread that there is none. */
	public void a(d_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.a(AdView.this, e_2.NO_FILL);
			}
		});
	}

	/** Stops loading. */
	public void b() {
	}
}

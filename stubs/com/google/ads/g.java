package com.google.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK's ad size (com.google.ads): d the banner, c the large rectangle. */
public class g {
	public static final g c = new g(300, 250);
	public static final g d = new g(320, 50);

	private final int width, height;

	g(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in pixels. */
	public int a(Context ctx) {
		return Math.round(width * ctx.getResources().getDisplayMetrics().density);
	}

	/** Height in pixels. */
	public int b(Context ctx) {
		return Math.round(height * ctx.getResources().getDisplayMetrics().density);
	}
}

package com.a;

import android.content.Context;

/**
 * Stand-in for the ad SDK behind com.a (its start with the app id and key), which can't be had
 * here. It registers nothing and so never shows an ad.
 */
public class a_2 {
	public static void a(Context ctx, String appId, String appKey) {
	}
}

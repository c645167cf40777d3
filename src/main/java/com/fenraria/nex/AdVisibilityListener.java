/*
 * Changes an ad's visibility from listener callbacks. The two-argument a hides an AdView with
 * GONE, and the one-argument a shows it. The methods b, c and d do nothing, and a null ad fails
 * the instanceof check.
 */
package com.fenraria.nex;

import android.view.View;

import com.google.ads.AdView;

public class AdVisibilityListener implements com.google.ads.c_2 {

	@Override
	public void a(com.google.ads.a_2 ad, com.google.ads.e_2 error) {
		if(ad != null && ad instanceof AdView) {
			((View) ad).setVisibility(View.GONE);
		}
	}

	@Override
	public void a(com.google.ads.a_2 ad) {
		if(ad != null && ad instanceof AdView) {
			((View) ad).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void b(com.google.ads.a_2 ad) {
	}

	@Override
	public void c(com.google.ads.a_2 ad) {
	}

	@Override
	public void d(com.google.ads.a_2 ad) {
	}
}

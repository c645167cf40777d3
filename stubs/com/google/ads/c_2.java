package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (com.google.ads): a(ad) received, a(ad, error)
 * failed, b present screen, c dismiss screen, d leave application.
 */
public interface c_2 {
	void a(a_2 ad);

	void a(a_2 ad, e_2 error);

	void b(a_2 ad);

	void c(a_2 ad);

	void d(a_2 ad);
}

/*
 * Holds a purchase's JSON, its signature and its parsed profile, to be verified.
 */
package com.fenraria.nex;

import billing.iab.Profile;

public class CheckoutRequest {
	public String json;
	public String sign;
	public Profile info;
}

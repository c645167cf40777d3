package com.fenraria.nex;

/**
 * Fields start as empty strings and zeros rather than null.
 */
public class CheckoutResponse {
	public String code = "";
	public String message = "";

	public int count = 0;
	public int level = 0;
}

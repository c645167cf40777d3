/*
 * Plain holder for one notice: title and message text plus a type and an icon number, all set
 * directly by callers.
 */
package com.fenraria.nex;

/**
 * Fields start as empty strings and zeros rather than null.
 */
public class Notice {
	public String title = "";
	public String message = "";

	public int type = 0;
	public int icon = 0;
}

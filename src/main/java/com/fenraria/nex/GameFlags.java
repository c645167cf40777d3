/*
 * Mutable holder for a ready flag, a pause flag, two title strings and a timestamp.
 */
package com.fenraria.nex;

public class GameFlags {
	public boolean ready = false;
	public boolean paused = false;
	public String title_0 = "";
	public String title_1 = "";
	public long timeMillis = 0L;
}

package com.a;

/** Stand-in for the ad SDK behind com.a (its debug switch), which can't be had here. */
public class j {
	public static void a(boolean debug) {
	}
}

package com.google.ads;

/** Stand-in for the AdMob SDK's error code (com.google.ads). */
public enum e_2 {
	NO_FILL
}

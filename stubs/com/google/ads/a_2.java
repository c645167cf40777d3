package com.google.ads;

/** Stand-in for the AdMob SDK's ad interface (com.google.ads), which can't be had here. */
public interface a_2 {
}

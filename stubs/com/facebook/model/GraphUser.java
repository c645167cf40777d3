/*
 * Stand-in for the Facebook Android SDK 3.x: a Graph user. No user is ever returned here.
 */
package com.facebook.model;

public interface GraphUser {
	String getId();
}

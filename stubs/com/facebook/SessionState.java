/*
 * Stand-in for the Facebook Android SDK 3.x: a session's state. Sessions here never open.
 */
package com.facebook;

public enum SessionState {
	CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return false;
	}
}

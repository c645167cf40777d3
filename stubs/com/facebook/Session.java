/*
 * Stand-in for the Facebook Android SDK 3.x sign-in session, which can't be had here. A session
 * never opens: opening reports CLOSED_LOGIN_FAILED with an exception to its callbacks.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening by either path adds its callback once, then at once on the calling thread reports
 * CLOSED_LOGIN_FAILED with an exception to all callbacks, unlike the Facebook SDK, whose sessions
 * can open.
 */
public class Session {
	private static Session active;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		session.addCallback(callback);
		session.fail();
		return session;
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) callbacks.add(callback);
	}

	public void openForRead(OpenRequest request) {
		if (request.callback != null) addCallback(request.callback);
		fail();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void fail() {
		Exception e = new Exception("Facebook sign-in is not available");
		for (StatusCallback c : new ArrayList<StatusCallback>(callbacks)) c.call(this, SessionState.CLOSED_LOGIN_FAILED, e);
	}
}

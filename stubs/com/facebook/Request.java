/*
 * Stand-in for the Facebook Android SDK 3.x Graph request. With no open session the "me" request
 * ends with an error.
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
		callback.onCompleted(null, new Response(new FacebookRequestError("Session is not open")));
	}
}

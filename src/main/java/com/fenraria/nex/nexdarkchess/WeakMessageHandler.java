/*
 * Handler that holds its Xa_pgc only through a WeakReference, so queued messages do not keep the
 * activity alive. Messages that arrive after the activity is collected are dropped.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakMessageHandler extends Handler {

	private final WeakReference<Xa_pgc> activityRef;

	WeakMessageHandler(Xa_pgc owner) {
		activityRef = new WeakReference<Xa_pgc>(owner);
	}

	@Override
	public void handleMessage(Message msg) {

		Xa_pgc owner = activityRef.get();
		if (owner != null) {

			// For this case msg.obj must be a String, or the cast throws.
			final int SHOW_MESSAGE = 10105;

			switch (msg.what) {

			case SHOW_MESSAGE:
				owner.showMessageAndReturn((String) msg.obj);
				break;

			default:
				super.handleMessage(msg);
				break;

			}

		}

	}

}

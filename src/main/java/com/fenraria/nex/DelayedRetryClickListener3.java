package com.fenraria.nex;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRetryClickListener3 implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final Runnable runnable;

	DelayedRetryClickListener3(Handler handler, Runnable runnable) {
		this.handler = handler;
		this.runnable = runnable;
	}

	/**
	 * dialogShowing is reset first; runnable is posted after 200 ms only if pendingNotices has
	 * entries.
	 */
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		NexApp.dialogShowing = false;
		if(NexApp.pendingNotices.size() > 0) {
			handler.postDelayed(runnable, 200);
		}
	}
}

package com.fenraria.nex;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRetryClickListener implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final Runnable runnable;

	DelayedRetryClickListener(Handler handler, Runnable runnable) {
		this.handler = handler;
		this.runnable = runnable;
	}

	/**
	 * Clears dialogShowing, then posts runnable after 200 ms, but only when pendingNotices is not
	 * empty.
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

/*
 * Dialog button handler that dismisses the dialog and clears NexApp.dialogShowing. While
 * NexApp.pendingNotices still holds entries, it also posts the runnable on the handler 200 ms
 * later.
 */
package com.fenraria.nex;

import android.content.DialogInterface;
import android.os.Handler;

class DelayedRetryClickListener2 implements DialogInterface.OnClickListener {
	private final Handler handler;
	private final Runnable runnable;

	DelayedRetryClickListener2(Handler handler, Runnable runnable) {
		this.handler = handler;
		this.runnable = runnable;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
		NexApp.dialogShowing = false;
		if(NexApp.pendingNotices.size() > 0) {
			handler.postDelayed(runnable, 200);
		}
	}
}

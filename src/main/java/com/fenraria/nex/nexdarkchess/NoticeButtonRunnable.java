package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class NoticeButtonRunnable implements Runnable
{
	final NoticeButtonListener listener;

	NoticeButtonRunnable(NoticeButtonListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Click sound first, then openNotice on the activity.
	 */
	public void run() {
		NexApp.playClickSound();
		listener.owner.activity.openNotice();
	}
}

/*
 * Handler tied to an Xa_w screen through a weak reference, so queued download messages never keep
 * a finished activity alive. Each message either updates updateDialog or closes it. FAILED only
 * closes it.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Shows the update download on the welcome screen's progress dialog: PROGRESS carries the percent
 * in arg1, DONE the downloaded file, which is then handed to the package installer.
 */
class MenuHandler extends Handler {
	static final int PROGRESS = 1, DONE = 2, FAILED = 3;
	
	private final WeakReference<Xa_w> activityRef;
	
	MenuHandler(Xa_w activity) {
		activityRef = new WeakReference<Xa_w>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		Xa_w activity = activityRef.get();
		// Messages are dropped once the activity is gone or has no update dialog, which also keeps
		// the calls below from running on null.
		if (activity == null || activity.updateDialog == null)
			return;
		switch (msg.what) {
		case PROGRESS:
			activity.updateDialog.setProgress(msg.arg1);
			break;
		case DONE:
			activity.updateDialog.dismiss();
			Intent install = new Intent(Intent.ACTION_VIEW);
			// msg.obj must be a File. The MIME type tells the system to open it with the package
			// installer.
			install.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
			try {
				// If no activity can handle the install intent, the exception is swallowed and the
				// dialog is already closed.
				activity.startActivity(install);
			} catch (Exception e) {
			}
			break;
		case FAILED:
			activity.updateDialog.dismiss();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}

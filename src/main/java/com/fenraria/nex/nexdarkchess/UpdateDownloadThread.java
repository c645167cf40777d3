/*
 * Worker thread that streams the update into update.apk in the external cache directory. It talks
 * to the UI only through messages on activity.handler: PROGRESS with the percent in arg1, then
 * DONE with the File, or FAILED on any exception. The Flag is checked before every read, so after
 * a cancel at most the chunk already being read is written.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

import data.Flag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file that the config reply names and reports the progress, 0 to 100, to
 * the activity's handler. Clearing the shared Flag (the dialog's cancel) stops it between two
 * reads; a stopped download reports nothing more.
 */
class UpdateDownloadThread extends Thread {
	final Xa_w activity;
	private final Flag update;
	
	UpdateDownloadThread(Xa_w activity, String name, Flag update) {
		super(name);
		this.activity = activity;
		this.update = update;
	}
	
	@Override
	public void run() {
		File file = new File(activity.getExternalCacheDir(), "update.apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(NexApp.updateInfo.url).openConnection();
			// Falls back to the size from the config reply when the server sends no length, which
			// getContentLength reports as -1. For example, 2048 bytes done of 8192 gives PROGRESS
			// 25.
			long size = connection.getContentLength() > 0 ? connection.getContentLength() : NexApp.updateInfo.size;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			int n;
			while (update.enabled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				if (size > 0)
					activity.handler.obtainMessage(MenuHandler.PROGRESS, (int) (done * 100 / size), 0).sendToTarget();
			}
			out.close();
			in.close();
			connection.disconnect();
			if (update.enabled)
				activity.handler.obtainMessage(MenuHandler.DONE, file).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			if (update.enabled)
				activity.handler.sendEmptyMessage(MenuHandler.FAILED);
		}
	}
}

/*
 * Fetches the server list in the background behind a progress dialog that cannot be cancelled,
 * then branches on the numeric result code. Code 100 fills serverListView and starts a daemon
 * ViewUpdateRunnable thread that scrolls and redraws it. A negative code leaves for Xa_w, and any
 * other code shows a fatal message and reopens Xa_slc.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

class ServerListTask extends AsyncTask<Void, Integer, ResultHandler>
{
	private final Context context;

	final Xa_slcs activity;

	ServerListTask(Xa_slcs activity, Context context)
	{
		super();
		this.activity = activity;
		this.context = context;
	}

	protected ResultHandler fetchServerList(Void... dummy)
	{
		ResultHandler result;

		// Any exception from the request is printed and replaced by a fresh ResultHandler, so a
		// failed request still reaches onServerListResult.
		try
		{
			result = ServerApi.requestServerList();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = new ResultHandler();
		}
		
		return result;
	}

	protected void onServerListResult(ResultHandler result)
	{
		// The result code arrives as a string and is parsed before the branches compare it.
		final int resultCode = Integer.parseInt(result.resultCode);

		if (resultCode < 0)
		{
			activity.onDismissProgress();

			// Only a caller that finds canNavigate set navigates, and it clears the flag before
			// starting the next activity.
			if(activity.canNavigate)
			{
				activity.canNavigate = false;
				activity.playMusic = false;
				activity.startActivity(new Intent(context, Xa_w.class));
				activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				activity.finish();
			}
		}
		else if (resultCode == 100)
		{
			// serverListView.lock is the lock ViewUpdateRunnable holds around update and render, so the reset
			// never overlaps a frame.
			synchronized(activity.serverListView.lock)
			{
				activity.serverListView.populateServers();
			}

			activity.onDismissProgress();

			Thread viewUpdater = new Thread(new ViewUpdateRunnable(this), NexApp.debug ? "ActivityViewUpdater" : "");
			// Daemon status lets the process exit without waiting for the update loop.
			viewUpdater.setDaemon(true);
			activity.running = true;
			viewUpdater.start();
		}
		else
		{
			activity.onDismissProgress();
			NexApp.showMessage(context, activity.getString(R.string.error_login_fatalfailed));

			// The same canNavigate guard as the negative branch, here restarting Xa_slc after the
			// failure message.
			if(activity.canNavigate) 
			{
				activity.canNavigate = false;
				activity.playMusic = false;
				activity.startActivity(new Intent(context, Xa_slc.class));
				activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				activity.finish();
			}
		}
	}

	@Override
	protected ResultHandler doInBackground(final Void... settings)
	{
		return fetchServerList(settings);
	}

	protected void onPostExecute(final ResultHandler result)
	{
		onServerListResult(result);
	}

	@Override
	protected void onPreExecute()
	{
		// Any exception while showing the dialog is swallowed, so the fetch still runs without
		// one.
		try
		{
			activity.onDismissProgress();

			// The last argument makes this dialog non-cancelable, unlike the login dialog, so the
			// user waits for the result.
			activity.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.serverlist_message), true, false);
		}
		catch(Exception e)
		{
		}
	}
}

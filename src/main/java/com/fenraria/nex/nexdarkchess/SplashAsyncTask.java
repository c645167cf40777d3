/*
 * Moves from the current activity to Xa_spl once an empty background step completes, turning music
 * off and using the zoom transition. doInBackground returns null at once, so the switch happens
 * right after the task is scheduled.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SplashAsyncTask extends AsyncTask<Void, Integer, Void>
{
	private final Context context;

	final Xa_slcs activity;

	SplashAsyncTask(Xa_slcs activity, Context context)
	{
		super();
		this.activity = activity;
		this.context = context;
	}

	protected Void runSplash(Void... settings)
	{
		// No work is done here; the task only defers onSplashDone until doInBackground has
		// returned.
		return null;
	}

	protected void onSplashDone(Void result)
	{
		activity.playMusic = false;
		activity.startActivity(new Intent(context, Xa_spl.class));
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		// finish removes this activity, so going back from Xa_spl does not return to it.
		activity.finish();
	}

	@Override
	protected Void doInBackground(final Void... settings)
	{
		return runSplash(settings);
	}

	protected void onPostExecute(final Void result)
	{
		onSplashDone(result);
	}
}

/*
 * AsyncTask whose background step does nothing. All of its work happens in onPostExecute, which
 * runs on the UI thread once the task has executed.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Run when the process has no app instance: restarts through the splash screen. finished is set
 * so onPause does not treat the screen as a game in progress (there is no board).
 */
class LoadGameTask extends AsyncTask<Void, Void, Void> {
    final GameActivity activity;
    private final Context context;

    LoadGameTask(GameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.finished = true;
        activity.musicEnabled = false;
        activity.startActivity(new Intent(context, Xa_spl.class));
        // overridePendingTransition is called right after startActivity, so the zoom animation
        // applies to this switch to the splash screen.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }
}

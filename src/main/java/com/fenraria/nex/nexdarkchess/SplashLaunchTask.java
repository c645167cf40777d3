/*
 * Leaves an AvatarActivity for Xa_spl. The background step does nothing, so onPostExecute runs on
 * the UI thread soon after execute. It clears playMusicOnResume, starts Xa_spl with a zoom
 * transition and finishes the current activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SplashLaunchTask extends AsyncTask<Void, Void, Void> {
    final AvatarActivity activity;
    private final Context context;

    SplashLaunchTask(AvatarActivity mainActivity, Context context) {
        this.activity = mainActivity;
        this.context = context;
    }

    protected Void runInBackground(Void... params) {
        return null;
    }

    protected void openSplash(Void result) {
        activity.playMusicOnResume = false;
        activity.startActivity(new Intent(context, Xa_spl.class));
        // Called after startActivity, so these animations apply to the transition that call just
        // began.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        openSplash(result);
    }
}

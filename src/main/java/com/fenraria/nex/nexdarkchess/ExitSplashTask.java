/*
 * Leaves an Xa_n activity for Xa_spl. The background step does nothing, so onPostExecute runs on
 * the UI thread soon after execute. It clears musicActive, starts Xa_spl with a zoom transition
 * and finishes the current activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class ExitSplashTask extends AsyncTask<Void, Void, Void> {
    final Xa_n activity;
    private final Context context;

    ExitSplashTask(Xa_n mainActivity, Context context) {
        this.activity = mainActivity;
        this.context = context;
    }

    protected Void runInBackground(Void... params) {
        return null;
    }

    protected void finishLaunch(Void result) {
        activity.musicActive = false;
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
        finishLaunch(result);
    }
}

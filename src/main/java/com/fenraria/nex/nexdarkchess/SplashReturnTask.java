/*
 * Task that switches Xa_o to Xa_spl after an empty background step. doInBackground returns the
 * null from runBackgroundWork, and onPostExecute passes it to openSplash. openSplash clears
 * musicActive, starts Xa_spl with the zoom transition and finishes the activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Task with no background work; its only effect is to replace the activity with Xa_spl
 * once it completes.
 */
class SplashReturnTask extends AsyncTask {

    final Xa_o activity;
    private final Context context;

    SplashReturnTask(Xa_o act, Context cont) {
        activity = act;
        context = cont;
    }

    protected Void runBackgroundWork(Void... args) {
        return null;
    }

    /**
     * Runs from onPostExecute, so it executes on the main thread after the background step.
     */
    protected void openSplash(Void result) {
        activity.musicActive = false;
        activity.startActivity(new Intent(context, Xa_spl.class));
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return runBackgroundWork((Void[])args);
    }

    @Override
    protected void onPostExecute(Object result) {
        openSplash((Void)result);
    }
}

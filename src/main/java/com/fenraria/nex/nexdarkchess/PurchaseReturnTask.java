package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Same as SplashReturnTask for Xa_pgc: no background work, then on the main thread
 * music stops and Xa_spl replaces the activity.
 */
class PurchaseReturnTask extends AsyncTask {

    final Xa_pgc activity;
    private final Context context;

    PurchaseReturnTask(Xa_pgc act, Context cont) {
        activity = act;
        context = cont;
    }

    protected Void runBackgroundWork(Void... args) {
        return null;
    }

    protected void openSplash(Void result) {
        activity.musicActive = false;
        activity.startActivity(new Intent(context, Xa_spl.class));
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return runBackgroundWork();
    }

    @Override
    protected void onPostExecute(Object result) {
        openSplash((Void)result);
    }
}

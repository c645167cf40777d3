package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Same as SplashReturnTask for GatewayPaymentActivity: no background work, then on the main thread
 * music stops and LoadingActivity2 replaces the activity.
 */
class PurchaseReturnTask extends AsyncTask {

    final GatewayPaymentActivity activity;
    private final Context context;

    PurchaseReturnTask(GatewayPaymentActivity act, Context cont) {
        activity = act;
        context = cont;
    }

    protected Void runBackgroundWork(Void... args) {
        return null;
    }

    protected void openSplash(Void result) {
        activity.musicActive = false;
        activity.startActivity(new Intent(context, LoadingActivity2.class));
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

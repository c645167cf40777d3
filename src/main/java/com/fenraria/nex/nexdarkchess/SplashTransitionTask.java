package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Does no background work. It only moves the switch to Xa_spl into onPostExecute on the
 * UI thread. musicActive is cleared before the new activity starts.
 */
class SplashTransitionTask extends AsyncTask<Void, Void, Void> {
    final Xa_h activity;
    private final Context context;
    SplashTransitionTask(Xa_h activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Void loadInBackground(Void[] params) {
        return null;
    }

    protected void handleResult(Void result) {
        activity.musicActive = false;
        activity.startActivity(new Intent(context, Xa_spl.class));
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        handleResult(result);
    }
}

/*
 * AsyncTask whose background step, prepareData, does no work and returns null. On completion,
 * onPostExecute calls onDataReady, which clears musicPlaying, opens the Xa_spl screen with a zoom
 * transition and finishes the lobby.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SplashLoadTask extends AsyncTask<Void, Void, Void> {
    final LobbyActivity activity;
    private final Context context;

    SplashLoadTask(LobbyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Void prepareData(Void... params) {
        return null;
    }

    protected void onDataReady(Void result) {
        // Unlike the other navigation paths, this neither checks nor clears canNavigate, so it
        // moves on even if another path has already navigated.
        activity.musicPlaying = false;
        Intent i = new Intent(context, Xa_spl.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return prepareData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onDataReady(result);
    }
}

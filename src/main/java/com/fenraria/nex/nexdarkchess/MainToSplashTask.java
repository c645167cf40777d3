/*
 * Switches from the Xa_pmc screen to Xa_spl. The background step does nothing, so the switch
 * happens in onPostExecute on the UI thread.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class MainToSplashTask extends AsyncTask<Void, Void, Void> {

    final Xa_pmc owner;
    private final Context context;

    MainToSplashTask(Xa_pmc owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    protected Void doInBackground(Void... dummy) {
        return work(dummy);
    }

    protected void onPostExecute(Void result) {
        navigateToSplash(result);
    }

    protected Void work(Void... dummy) {
        return null;
    }

    /**
     * Clears musicActive before starting the new activity. The zoom transition is applied right
     * after startActivity, as Android requires, and then the owner is finished.
     */
    protected void navigateToSplash(Void o) {
        owner.musicActive = false;
        owner.startActivity(new Intent(context, Xa_spl.class));
        owner.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        owner.finish();
    }

}

/*
 * Does no background work; on the UI thread its onPostExecute turns off the owner's musicActive
 * flag, opens Xa_spl with a zoom transition and finishes the owner.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class ReturnToSplashTask extends AsyncTask<Void, Void, Void>
{
    final Xa_lg owner;
    private final Context context;
    
    ReturnToSplashTask(final Xa_lg o, final Context context) {
        super();
        this.owner = o;
        this.context = context;
    }
    
    @Override
    protected Void doInBackground(final Void... array) {
        return null;
    }
    
    @Override
    protected void onPostExecute(final Void result) {
        this.owner.musicActive = false;
        this.owner.startActivity(new Intent(this.context, Xa_spl.class));
        // Called right after startActivity so that the zoom animations apply to this transition.
        this.owner.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        this.owner.finish();
    }
}

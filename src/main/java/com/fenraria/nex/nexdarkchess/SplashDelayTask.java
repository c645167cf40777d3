/*
 * Leaves AccountFormActivity for Xa_spl once the task completes; doInBackground does nothing, so
 * the switch happens in onPostExecute on the main thread.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SplashDelayTask extends AsyncTask<Void, Void, Void> {
    final AccountFormActivity activity;

    private final Context context;

    SplashDelayTask(AccountFormActivity activity, Context context)
    {
        super();

        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        activity.playMusicOnResume = false;

        Intent intent = new Intent(context, Xa_spl.class);

        activity.startActivity(intent);
        // Called right after startActivity and before finish, so that Android applies the zoom
        // animations to this switch.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }
}

/*
 * Switches from WebHomeActivity to Xa_spl once the task finishes; doInBackground does no work, so
 * onPostExecute follows shortly on the main thread.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class ReturnToSplashTask2 extends AsyncTask<Void, Void, Void> {
    final WebHomeActivity activity;

    private final Context context;

    ReturnToSplashTask2(WebHomeActivity activity, Context context)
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
        activity.visible = false;

        Intent intent = new Intent(context, Xa_spl.class);

        activity.startActivity(intent);
        // Called right after startActivity and before finish, so that Android applies the zoom
        // animations to this switch.
        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        activity.finish();
    }
}

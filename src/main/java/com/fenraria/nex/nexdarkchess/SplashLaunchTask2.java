/*
 * Background task whose background step does nothing, so its work happens in onPostExecute. There
 * it clears the game activity's musicEnabled flag, starts the Xa_spl screen with zoom animations
 * and finishes the activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SplashLaunchTask2 extends AsyncTask<Void, Void, Void> {
  final GameActivity2 activity;
  private final Context context;

  SplashLaunchTask2(GameActivity2 activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  protected Void doInBackground(Void... params) {
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    activity.musicEnabled = false;

    Intent i = new Intent(context, Xa_spl.class);
    activity.startActivity(i);
    // Must follow startActivity so the zoom animations apply to this launch.
    activity.overridePendingTransition (R.anim.zoomin, R.anim.zoomout);

    activity.finish();
  }
}

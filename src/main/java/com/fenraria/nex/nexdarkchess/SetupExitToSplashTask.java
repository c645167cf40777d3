/*
 * Leaves the Xa_sglbs screen for Xa_spl after an empty background pass, so the switch runs on the
 * UI thread once the task is executed. playMusic is cleared before the new activity starts and
 * before this one finishes.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

class SetupExitToSplashTask extends AsyncTask<Void, Void, Void> {
  final Xa_sglbs activity;
  private final Context context;

  SetupExitToSplashTask(Xa_sglbs activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  protected Void doInBackground(Void... params) {
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    activity.playMusic = false;
    Intent i = new Intent(context, Xa_spl.class);
    activity.startActivity(i);
    // The transition override has to follow startActivity to apply to this switch.
    activity.overridePendingTransition (R.anim.zoomin, R.anim.zoomout);

    activity.finish();
  }
}

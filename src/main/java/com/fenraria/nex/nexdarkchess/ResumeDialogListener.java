/*
 * Dialog click handler that leaves the game activity for the Xa_w screen with a zoom transition.
 * It acts only while the activity's loaded flag is set and clears that flag first, so a second
 * click does nothing. It sets suppressPause, clears musicEnabled, then finishes the activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ResumeDialogListener implements DialogInterface.OnClickListener{
  final GameActivity2 activity;
  private final Context context;

  ResumeDialogListener(GameActivity2 activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  public void onClick(DialogInterface dialog, int id) {
    if (activity.loaded) {
      activity.loaded = false;
      activity.suppressPause = true;
      activity.musicEnabled = false;

      Intent i = new Intent(context, Xa_w.class);
      activity.startActivity(i);
      activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

      activity.finish();
    }
  }
}

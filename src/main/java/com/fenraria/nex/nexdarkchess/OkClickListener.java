/*
 * Dialog OK handler built by a GameLogValidationTask. It takes the task's owning activity to Xa_h
 * and finishes that activity, at most once per activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class OkClickListener implements DialogInterface.OnClickListener {
	final GameLogValidationTask owner;
	private final Context context;
	
	OkClickListener(GameLogValidationTask owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// canNavigate is cleared before navigating, so a repeated click does not start Xa_h a
		// second time.
		if (owner.owner.canNavigate) {
			owner.owner.canNavigate = false;
			// resumeMusic is set to false before the activity finishes, in the same way
			// RpgExitToSplashTask does.
			owner.owner.resumeMusic = false;
			Intent intent = new Intent(context, Xa_h.class);
			owner.owner.startActivity(intent);
			owner.owner.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			owner.owner.finish();
		}
	}
}

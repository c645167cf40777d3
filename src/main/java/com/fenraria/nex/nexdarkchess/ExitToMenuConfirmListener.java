/*
 * Confirm button for an Xa_slc dialog. It moves to Xa_w with a zoom transition and finishes
 * Xa_slc.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ExitToMenuConfirmListener implements DialogInterface.OnClickListener {
    final Xa_slc activity;
    private final Context context;

    ExitToMenuConfirmListener(Xa_slc act, Context ctx)
    {
    	activity = act;
    	context = ctx;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
		// canNavigate acts as a one-shot guard: it is cleared before Xa_w starts, so another click
		// cannot start it twice.
		if(activity.canNavigate)
		{
			activity.canNavigate = false;
			activity.active = false;
			activity.startActivity(new Intent(context, Xa_w.class));
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			activity.finish();
		}
    }
}

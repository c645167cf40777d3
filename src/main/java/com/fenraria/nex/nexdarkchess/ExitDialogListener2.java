/*
 * Reacts to a click in an exit dialog by leaving for Xa_w with a zoom transition, but only when
 * built with request code 11022; any other code makes the click do nothing.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogListener2 implements DialogInterface.OnClickListener
{
	private final int requestCode;
	private final Context context;
	
	final Xa_slcs activity;

	ExitDialogListener2(Xa_slcs activity, int requestCode, Context context)
	{
		this.activity = activity;
		this.requestCode = requestCode;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		if (requestCode == 11022)
		{
			// The flag is cleared before starting the new activity, so a second click finds it
			// false and cannot launch Xa_w or finish twice.
			if(activity.canNavigate)
			{
				activity.canNavigate = false;
				activity.playMusic = false;
				activity.startActivity(new Intent(context, Xa_w.class));
				activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				activity.finish();
			}
		}
	}
}

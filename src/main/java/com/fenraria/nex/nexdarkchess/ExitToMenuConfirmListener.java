package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ExitToMenuConfirmListener implements DialogInterface.OnClickListener {
    final Xa_slc k;
    private final Context context;

    ExitToMenuConfirmListener(Xa_slc newXEntryActivity, Context ctx)
    {
    	k = newXEntryActivity;
    	context = ctx;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
		// canNavigate is cleared first, so repeated taps start Xa_w only once.
		if(k.canNavigate)
		{
			k.canNavigate = false;
			k.active = false;
			k.startActivity(new Intent(context, Xa_w.class));
			k.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			k.finish();
		}
    }
}

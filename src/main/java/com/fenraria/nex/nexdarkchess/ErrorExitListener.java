package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ErrorExitListener implements DialogInterface.OnClickListener {
    final Xa_slc k;
    private final int code;
    private final Context context;
    
    ErrorExitListener(Xa_slc newXEntryActivity,int _code,Context ctx)
    {
    	k = newXEntryActivity;
    	code = _code;
    	context = ctx;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
    	// Only code 11022 leaves for Xa_w. Any other code just closes the dialog, and canNavigate
    	// stops repeats.
    	if(code == 11022){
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
}

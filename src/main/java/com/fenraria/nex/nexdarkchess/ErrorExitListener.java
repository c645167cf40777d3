/*
 * Dialog button handler for Xa_slc. Only an instance built with code 11022 acts on a click: it
 * leaves for Xa_w and finishes Xa_slc.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ErrorExitListener implements DialogInterface.OnClickListener {
    final Xa_slc activity;
    private final int code;
    private final Context context;
    
    ErrorExitListener(Xa_slc act,int _code,Context ctx)
    {
    	activity = act;
    	code = _code;
    	context = ctx;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
    	if(code == 11022){
    		// canNavigate is cleared before Xa_w starts, so a second click does nothing.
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
}

/*
 * Cancel button for the Xa_sglrc reset dialog. The click does nothing, so the stored records stay
 * unchanged.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class ResetRecordCancelListener implements DialogInterface.OnClickListener 
{
    final Xa_sglrc k;

    ResetRecordCancelListener(Xa_sglrc _x)
    {
  	    super();
  	    k = _x;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
    	
    }
}

package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

/**
 * Cancel does nothing beyond the dialog's own dismissal.
 */
class ExitToMenuCancelListener implements DialogInterface.OnClickListener {
       final Xa_slc k;

       ExitToMenuCancelListener(Xa_slc newXEntryActivity)
       {
     	    k = newXEntryActivity;
       }
       
       public void onClick(DialogInterface dialog, int which)
       {
       }
   }

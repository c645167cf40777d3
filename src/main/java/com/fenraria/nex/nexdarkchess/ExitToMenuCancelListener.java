/*
 * Cancel button for an Xa_slc dialog. The click does nothing, and the activity's flags stay as
 * they were.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class ExitToMenuCancelListener implements DialogInterface.OnClickListener {
       final Xa_slc activity;

       ExitToMenuCancelListener(Xa_slc act)
       {
     	    activity = act;
       }
       
       public void onClick(DialogInterface dialog, int which)
       {
       }
   }

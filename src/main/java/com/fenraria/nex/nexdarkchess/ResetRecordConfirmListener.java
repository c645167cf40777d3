/*
 * Confirm button that zeroes the stored game records in the app's private preferences and restores
 * SinglePoint to GameState.scoreLimit. It stamps the reset time, then has Xa_sglrc refresh its
 * record page.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;

class ResetRecordConfirmListener implements DialogInterface.OnClickListener {
    final Xa_sglrc k;

    ResetRecordConfirmListener(Xa_sglrc _x)
    {
  	    super();
  	    k = _x;
    }
    
    public void onClick(DialogInterface dialog, int which)
    {
		try
		{
			// Every counter is written as a long under the same preferences file the record page
			// uses.
			SharedPreferences preferences = k.getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("Record_TotalWinPoint", 0);
			editor.putLong("Record_TotalLosePoint", 0);
			editor.putLong("Record_CWinRounds", 0);
			editor.putLong("Record_CLoseRounds", 0);
			editor.putLong("Record_CDrawRounds", 0);
			editor.putLong("Record_RequestDrawTimes", 0);
			editor.putLong("Record_RequestLoseTimes", 0);		
			editor.putLong("Record_PlayTime", 0);	
			editor.putLong("Record_PlayCount", 0);				
			editor.putLong("SinglePoint", GameState.scoreLimit);
			NexApp.time.setToNow();
			// Record_Time is stored as text in year-month-day hour:minute:second order.
			editor.putString("Record_Time", NexApp.time.format("%Y-%m-%d %H:%M:%S"));
			// commit() writes synchronously, so the refresh below sees the new values.
			editor.commit();
		}
		catch (ClassCastException ex)
		{
			NexApp.logException(ex);
		}	 
		// Runs even after a ClassCastException has been logged.
		k.refreshRecordPage();	
    }
}

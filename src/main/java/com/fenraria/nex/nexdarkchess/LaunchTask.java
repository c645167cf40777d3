/*
 * Runs an empty background step and then, back on the UI thread, moves from the Xa_t activity to
 * Xa_spl. It clears the activity's playMusic flag, starts Xa_spl with a zoom transition and
 * finishes the current activity.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

//////////////////////////////////////////////////////////////////////
//  LaunchTask
//////////////////////////////////////////////////////////////////////

class LaunchTask extends AsyncTask<Void,Void,Void>
{
    // Public fields
    final Xa_t activity;
    private final Context context;
    
    
    // Constructor
    LaunchTask(Xa_t act,Context c)
    {
        // Set public fields
        activity=act;
        context=c;
    }
    
    // Main methods
    protected Void launch(Void ... params)
    {
        return null;
    }
    
    protected void onLaunched(Void result)
    {
        // Launch loading activity
        activity.playMusic=false;
        activity.startActivity(new Intent(context,
            Xa_spl.class));
        // This is called right after startActivity so the zoom animations apply to that
        // transition.
        activity.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
        activity.finish();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Implementation of AsyncTask
    //////////////////////////////////////////////////////////////////////
    
    @Override protected Void doInBackground(Void ... params)
    {return launch(params);}
    
    /**
     * onPostExecute runs on the UI thread once doInBackground returns, so the activity calls in
     * onLaunched happen there.
     */
    @Override protected void onPostExecute(Void result)
    {onLaunched(result);}
}

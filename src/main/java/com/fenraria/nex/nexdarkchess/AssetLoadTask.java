/*
 * Runs the splash screen's loading work off the UI thread. doInBackground calls
 * activity.loadAssets and then blocks until the activity reports resourcesLoaded and no music is
 * playing; onPostExecute then opens the main menu. ConfigTask sets resourcesLoaded, so the menu
 * waits for both tasks to finish.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import junit.framework.Assert;

//////////////////////////////////////////////////////////////////////
//  AssetLoadTask
//////////////////////////////////////////////////////////////////////

class AssetLoadTask extends AsyncTask<Void,Void,Void>
{
    // Public fields
    final Xa_spl activity;
    
    
    // Constructor
    AssetLoadTask(Xa_spl act)
    {
        // Set public fields
        activity=act;
    }
    
    // Main methods
    protected Void load(Void ... params)
    {
        // The wait in finally runs even when loading fails. It polls every 100 ms, ignoring
        // interrupts, until resourcesLoaded is set and any playing music has ended.
        try
        {
            activity.loadAssets();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // assertFalse(true) always throws AssertionFailedError, which is not caught here and
            // propagates out of load once the finally wait ends.
            Assert.assertFalse(true);
        }
        finally
        {
            // Loading complete
            // Wait for resources and for background music to complete first
            while(!activity.resourcesLoaded||activity.music!=null&&activity.music.isPlaying())
                try{Thread.sleep(100);}
                catch(InterruptedException e){}
        }
        // The result type is Void, so null is the only value that can be returned.
        return null;
    }
    
    protected void finishLoad(Void result)
    {// Open main menu
        // Runs on the UI thread only after that wait returns.
        activity.openMainMenu();
    }
    
    //////////////////////////////////////////////////////////////////////
    // Implementation of AsyncTask
    //////////////////////////////////////////////////////////////////////
    
    @Override protected Void doInBackground(Void ... params)
    {return load(params);}
    
    @Override protected void onPostExecute(Void result)
    {finishLoad(result);}
}

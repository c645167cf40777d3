/*
 * Fetches the server configuration off the UI thread with ServerApi.requestConfig. On the UI
 * thread it then reports success or failure to NexApp.onConfigLoaded and sets the splash
 * activity's resourcesLoaded flag. AssetLoadTask waits on that flag, so the main menu opens only
 * after this task finishes, whether or not the request worked.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.os.AsyncTask;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

//////////////////////////////////////////////////////////////////////
//  ConfigTask
//////////////////////////////////////////////////////////////////////

class ConfigTask extends AsyncTask<Void,Void,ResultHandler>
{
    // Public fields
    final Xa_spl activity;
    /**
     * Passed to NexApp.onConfigLoaded and held for the task's whole lifetime.
     */
    private final Context context;
    
    
    // Constructor
    ConfigTask(Xa_spl act,Context c)
    {
        // Set public fields
        activity=act;
        context=c;
    }
    
    // Main methods
    protected ResultHandler fetchResult(Void ... params)
    {// Query server
        ResultHandler resp=null;
        // Any exception becomes a fresh ResultHandler, so applyResult always runs.
        try
        {
            // Runs on the worker thread and blocks until requestConfig returns.
            resp=ServerApi.requestConfig();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            resp=new ResultHandler();
        }
        return resp;
    }
    
    /**
     * The success flag comes only from resultCode: "100" gives true and "200" gives false. A
     * NumberFormatException thrown here would stop the method before resourcesLoaded is set, and
     * AssetLoadTask would keep waiting.
     */
    protected void applyResult(ResultHandler resp)
    {// Process result
        // Only a resultCode of 100 counts as success. parseInt throws NumberFormatException on a
        // non-numeric code.
        NexApp.onConfigLoaded(
            context,
            Integer.parseInt(resp.resultCode)==100
        );
        // AssetLoadTask polls this flag before leaving the splash. It is set whatever the config
        // outcome.
        activity.resourcesLoaded=true;
    }
    
    //////////////////////////////////////////////////////////////////////
    // Implementation of AsyncTask
    //////////////////////////////////////////////////////////////////////
    
    @Override protected ResultHandler doInBackground(Void ... params)
    {return fetchResult(params);}
    
    @Override protected void onPostExecute(ResultHandler resp)
    {applyResult(resp);}
}

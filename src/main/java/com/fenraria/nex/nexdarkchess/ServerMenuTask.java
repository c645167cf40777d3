/*
 * A Runnable posted by ServerMenuListener that plays the click sound and calls showMenu on the
 * list view's activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

// Server menu callback
class ServerMenuTask implements Runnable
{
    // Public fields
    final ServerMenuListener listener;
    
    // Constructor
    ServerMenuTask(ServerMenuListener aListener)
    {
        // Set public fields
        listener=aListener;
    }
    
    // Task
    @Override public void run()
    {
        // Like ServerBackTask, this runs under the view's lock so it cannot interleave with other
        // code synchronized on it.
        synchronized(listener.gameView.lock)
        {
            NexApp.playClickSound();
            listener.gameView.activity.showMenu();
        }
    }
}

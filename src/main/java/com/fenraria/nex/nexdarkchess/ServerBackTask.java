/*
 * A Runnable posted by ServerBackListener that plays the click sound and calls openGameSelection
 * on the list view's activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

// Server back callback
class ServerBackTask implements Runnable
{
    // Public fields
    final ServerBackListener listener;
    
    // Constructor
    ServerBackTask(ServerBackListener aListener)
    {
        // Set public fields
        listener=aListener;
    }
    
    // Task
    @Override public void run()
    {
        // Holding the view's lock keeps this change from overlapping other code synchronized on
        // the same object.
        synchronized(listener.gameView.lock)
        {
            NexApp.playClickSound();
            listener.gameView.activity.openGameSelection();
        }
    }
}

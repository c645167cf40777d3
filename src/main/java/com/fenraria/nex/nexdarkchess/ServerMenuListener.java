/*
 * Posts a ServerMenuTask to the activity's handler when the menu button is clicked, so showMenu
 * runs on the handler's thread rather than inside the click callback.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ServerMenuListener implements ButtonListener
{
    // Public fields
    final ServerListView gameView;
    
    
    // Constructor
    ServerMenuListener(
        ServerListView aGameView
    )
    {
        // Set public fields
        gameView=aGameView;
    }
    
    // Implementation of ButtonListener
    @Override public void onClick(Touchable button)
    {
        gameView.activity.handler.post(new ServerMenuTask(this));
    }
}

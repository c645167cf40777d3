/*
 * Handler that turns server-selection messages into calls on an Xa_slcs screen. It holds the
 * screen weakly, so a pending message does not keep it alive. Only code 10001 triggers work:
 * connecting to the entry given in arg1.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//////////////////////////////////////////////////////////////////////
//  MessageHandler
//////////////////////////////////////////////////////////////////////

class MessageHandler extends Handler
{
    // Private fields
    private final WeakReference<Xa_slcs> activityRef;
    
    
    // Constructor
    MessageHandler(Xa_slcs act)
    {
        // Set private fields
        activityRef=new WeakReference<Xa_slcs>(act);
    }
    
    // Process different event
    @Override public void handleMessage(Message msg)
    {
        // Get activity reference
        Xa_slcs activity=activityRef.get();
        // The activity is held weakly. Messages that arrive after it has been collected are
        // dropped.
        if(activity!=null)
        {
            // Process the item that was selected
            switch(msg.what)
            {
                // Code 10001 carries the selection in arg1. Any other code goes to the default
                // Handler.
                case 10001: // Connect to the selected server
                    // connectTo runs on the thread of this handler's Looper, which the no-argument
                    // Handler constructor takes from the thread that created the handler.
                    activity.connectTo(msg.arg1);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}

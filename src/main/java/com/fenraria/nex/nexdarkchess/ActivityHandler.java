/*
 * Routes messages sent to this handler to its LobbyActivity. Code 10002 shows the Notice carried
 * in the message through NexApp.showNotice, passing the activity's uiHandler and welcomeTask.
 * Other codes fall through to the default Handler behaviour, and every message is dropped once the
 * activity is no longer reachable.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.Handler;
import android.os.Message;

import com.fenraria.nex.Notice;
import com.fenraria.nex.NexApp;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler
{
    /**
     * Held weakly so that queued messages do not by themselves keep the activity from being
     * garbage-collected.
     */
    private final WeakReference<LobbyActivity> ownerRef;
    
    ActivityHandler(final LobbyActivity activity) {
        super();
        this.ownerRef = new WeakReference<LobbyActivity>(activity);
    }
    
    @Override
    public void handleMessage(final Message msg) {
        final LobbyActivity activity = this.ownerRef.get();
        if (activity != null) {
            switch (msg.what) {
                // For 10002, msg.obj must be a Notice; other what codes go to the base
                // Handler.
                case 10002: {
                    NexApp.showNotice(activity, (Notice)msg.obj, activity.uiHandler, activity.welcomeTask, false);
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }
}

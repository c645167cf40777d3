package com.fenraria.nex.nexdarkchess;

import android.os.Handler;
import android.os.Message;

import com.fenraria.nex.Notice;
import com.fenraria.nex.NexApp;

import java.lang.ref.WeakReference;

// Message handler of Xa_o
class ActivityMessageHandler2 extends Handler {

    /**
     * A weak reference keeps queued messages from holding the activity alive; once it is
     * collected, every message is dropped.
     */
    private final WeakReference<Xa_o> activityRef;

    ActivityMessageHandler2(Xa_o act) {
        activityRef = new WeakReference<>(act);
    }

    @Override
    public void handleMessage(Message msg) {
        Xa_o act = activityRef.get();
        if (act != null) {
            switch (msg.what) {
                // Code 10002 is the only handled code; its obj must be a Notice or the
                // cast throws.
                case 10002:
                    NexApp.showNotice(act, (Notice) msg.obj, act.handler, act.retryTask, false);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}

/*
 * Calls NexApp.showNotice for an Xa_o screen with its handler and retryTask, plus null and false.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class OpenSessionNoticeRunnable implements Runnable {
    final Xa_o activity;

    OpenSessionNoticeRunnable(Xa_o mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        NexApp.showNotice(activity, null, activity.handler, activity.retryTask, false);
    }
}

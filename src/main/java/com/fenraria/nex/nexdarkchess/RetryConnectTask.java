/*
 * Logs in again on a background thread with the stored account, password and login parameters, and
 * when that fails schedules the activity's pauseTask on its UI handler.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import com.fenraria.nex.NexApp;

class RetryConnectTask extends AsyncTask<Void, Void, Boolean> {
    final GameActivity activity;

    RetryConnectTask(GameActivity activity) {
        this.activity = activity;
    }

    protected Boolean loadInBackground(Void[] params) {
        return Boolean.valueOf(NexApp.login(NexApp.account, NexApp.password, NexApp.loginParams));
    }

    protected void handleResult(Boolean result) {
        if (!result.booleanValue()) {
            // Runs after a 100 ms delay; nothing is scheduled on success.
            activity.uiHandler.postDelayed(activity.pauseTask, 100L);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }
}

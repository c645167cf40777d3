/*
 * Loads the replay history on a background thread, classic or normal as the activity's classicMode
 * says, and hands the result to the activity's handleResponse on the UI thread. Before the load
 * starts, onPreExecute shows a loading dialog and stores it in the activity's progressDialog
 * field.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.evtenia.GameState;

import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ReplayApi;

class LoadingTask extends AsyncTask<Void, Void, ResultHandler> {
    final Xa_h activity;
    private final Context context;
    LoadingTask(Xa_h activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected ResultHandler loadInBackground(Void[] params) {
        ResultHandler ret = null;
        try {
            // Pending moves are cleared before the request, so they are gone even if the request
            // then fails.
            GameState.pendingMoves.clear();
            ret = ReplayApi.requestHistory(activity.classicMode);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = new ResultHandler();
        }
        return ret;
    }

    protected void handleResult(ResultHandler result) {
        activity.handleResponse(result);
    }

    @Override
    protected ResultHandler doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultHandler result) {
        handleResult(result);
    }

    protected void onPreExecute() {
        try {
            // Any failure to show the dialog is ignored and the load still runs.
            activity.progressDialog = ProgressDialog.show(context, "", activity.getString(R.string.txt_loading), true, false);
        } catch (Exception e) {}
    }
}

/*
 * Runs the server login off the UI thread for its Xa_lg owner, using the account in
 * GameState.player and NexApp.password. onPreExecute shows a non-cancellable progress dialog and
 * stores it on the owner, and doInBackground calls ServerApi.login. onPostExecute dismisses that
 * dialog, clears the owner's busy flag and passes the result to handleLoginResult.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

class LoginTask extends AsyncTask<Void, Void, ResultHandler>
{
    final Xa_lg owner;
    private final Context context;
    
    LoginTask(final Xa_lg o, final Context context) {
        super();
        this.owner = o;
        this.context = context;
    }
    
    @Override
    protected ResultHandler doInBackground(final Void... array) {
        try {
            return ServerApi.login(GameState.player.getAccount(), NexApp.password);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any exception becomes an empty ResultHandler, so onPostExecute still receives a
            // result and clears the busy flag.
            return new ResultHandler();
        }
    }
    
    @Override
    protected void onPostExecute(final ResultHandler result) {
        // The dialog may be null because a failure in ProgressDialog.show is swallowed in
        // onPreExecute.
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }
        this.owner.busy = false;
        this.owner.handleLoginResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        try {
            this.owner.progressDialog = ProgressDialog.show(this.context, "", this.owner.getString(R.string.auth_message), true, false);
        }
        catch (Exception ex) {}
    }
}

/*
 * Runs ServerApi.register off the UI thread for its Xa_lg owner. onPreExecute shows a
 * non-cancellable txt_registering progress dialog and stores it on the owner. onPostExecute
 * dismisses that dialog, clears the owner's busy flag and passes the result to
 * handleRegisterResult.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

class RegisterTask extends AsyncTask<Void, Void, ResultHandler>
{
    final Xa_lg owner;
    private final Context context;
    
    RegisterTask(final Xa_lg o, final Context context) {
        super();
        this.owner = o;
        this.context = context;
    }
    
    @Override
    protected ResultHandler doInBackground(final Void... array) {
        try {
            return ServerApi.register();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // An exception yields an empty ResultHandler, so the owner still gets a result and
            // leaves the busy state.
            return new ResultHandler();
        }
    }
    
    @Override
    protected void onPostExecute(final ResultHandler resultHandler) {
        // The dialog may be null because onPreExecute swallows a failure to show it.
        if (this.owner.progressDialog != null) {
            this.owner.progressDialog.dismiss();
            this.owner.progressDialog = null;
        }
        this.owner.busy = false;
        this.owner.handleRegisterResult(resultHandler);
    }
    
    @Override
    protected void onPreExecute() {
        try {
            this.owner.progressDialog = ProgressDialog.show(this.context, "", this.owner.getString(R.string.txt_registering), true, false);
        }
        catch (Exception ex) {}
    }
}

/*
 * Changes account credentials as an AsyncTask. onPreExecute shows a progress dialog on the UI
 * thread, doInBackground calls ServerApi.changeCredentials with values read from the activity, and
 * onPostExecute dismisses the dialog and hands the ResultHandler to
 * activity.handleAccountResponse. The activity's progressDialog field is shared by these steps:
 * the first sets it and the last clears it.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

/**
 * Sends activity.accountName and activity.newPassword off the main thread, while a progress dialog
 * is up that the user cannot cancel.
 */
class AccountSubmitTask extends AsyncTask<Void, Void, ResultHandler> {
    final AccountFormActivity activity;

    private final Context context;

    AccountSubmitTask(AccountFormActivity activity, Context context)
    {
        super();

        this.activity = activity;
        this.context = context;
    }

    @Override
    protected ResultHandler doInBackground(Void... params) {

        ResultHandler result;

        try
        {
            // accountName and newPassword are read on the worker thread, so they must be set
            // before execute is called.
            result = ServerApi.changeCredentials(activity.accountName, activity.newPassword);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            // A blank ResultHandler replaces the exception, so onPostExecute never gets null and
            // handleAccountResponse still runs.
            result = new ResultHandler();
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultHandler result)
    {
        // Dismissed and cleared before the result is handled, so a later run starts with no
        // dialog.
        if(null != activity.progressDialog)
        {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.handleAccountResponse(result);
    }

    @Override
    protected void onPreExecute()
    {
        // If the dialog cannot be shown, the error is ignored and progressDialog keeps its
        // previous value.
        try
        {
            // The fourth argument makes the progress indeterminate, and the title is an empty
            // string.
            activity.progressDialog = ProgressDialog.show(context,
                    "",
                    activity.getString(R.string.txt_account_updating),
                    true,
                    false);
        }
        catch(Exception ex)
        {
        }
    }
}

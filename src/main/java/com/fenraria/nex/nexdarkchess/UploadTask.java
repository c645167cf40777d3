/*
 * Uploads the avatar icon off the UI thread. onPreExecute shows a progress dialog, doInBackground
 * calls activity.sendIconRequest, and onPostExecute dismisses the dialog and passes the result to
 * handleUploadResponse. The dialog is stored on activity, which is how applyUpload finds it again.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.fenraria.nex.api.IconHandler;

class UploadTask extends AsyncTask<Void, Void, IconHandler> {
    final AvatarActivity activity;
    private final Context context;

    UploadTask(AvatarActivity mainActivity, Context context) {
        this.activity = mainActivity;
        this.context = context;
    }

    @Override
    protected IconHandler doInBackground(Void... params) {
        return uploadInBackground(params);
    }

    @Override
    protected void onPostExecute(IconHandler result) {
        applyUpload(result);
    }

    @Override
    protected void onPreExecute() {
        // The last two arguments make the dialog indeterminate and not cancelable; if showing it
        // throws, progressDialog is not assigned, and applyUpload checks for null.
        try {
            activity.progressDialog = ProgressDialog.show(
                    context, "", activity.getString(R.string.txt_account_updating), true, false);
        } catch (Exception e) {
            // Ignore
        }
    }

    protected IconHandler uploadInBackground(Void... args) {
        IconHandler result;
        try {
            result = activity.sendIconRequest();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields a default IconHandler instead of null, so handleUploadResponse
            // always receives an object.
            result = new IconHandler();
        }

        return result;
    }

    protected void applyUpload(IconHandler result) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.handleUploadResponse(result);
    }
}

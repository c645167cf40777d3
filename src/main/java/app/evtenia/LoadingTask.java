package app.evtenia;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.fenraria.nex.nexdarkchess.R;

/**
 * Loads game data off the UI thread while a progress dialog is shown. Both the load and the apply
 * step hold lock, so button commands cannot run in between.
 */
class LoadingTask extends AsyncTask<Void, Void, Void> {
   final EvteNiaView owner;

   LoadingTask(EvteNiaView owner) {
      this.owner = owner;
   }

   protected Void runLoad(Void... params) {
      try {
         synchronized(this.owner.lock) {
            this.owner.loadData();
         }
      } catch (Exception e) {
         // A failed load is only printed. onLoadFinished still runs and applies whatever was
         // loaded.
         e.printStackTrace();
      }

      return null;
   }

   protected void onLoadFinished(Void result) {
      synchronized(this.owner.lock) {
         this.owner.applyLoadedData();
      }

      // The dialog field is cleared after dismissal so the next load can show a new one.
      this.owner.loading = false;
      if(this.owner.progressDialog != null) {
         this.owner.progressDialog.dismiss();
         this.owner.progressDialog = null;
      }

      EvteNiaView.postMessage(this.owner, 1001, 0, 0, (Object)null);
   }

   @Override
   protected Void doInBackground(Void... params) {
      return this.runLoad(params);
   }

   @Override
   protected void onPostExecute(Void result) {
      this.onLoadFinished(result);
   }

   @Override
   protected void onPreExecute() {
      try {
         // If the dialog cannot be shown, the field stays null, which onLoadFinished checks for.
         this.owner.progressDialog = ProgressDialog.show(this.owner.activity, "", this.owner.activity.getString(R.string.txt_loading), true, false);
      } catch (Exception e) {
      }

   }
}

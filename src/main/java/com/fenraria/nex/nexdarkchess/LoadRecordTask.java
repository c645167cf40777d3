/*
 * Runs two server calls for the owner's coinAmount on a background thread, then passes the outcome
 * to owner.handlePaymentResult on the UI thread.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import app.evtenia.GameState;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ServerApi;

class LoadRecordTask extends AsyncTask<Void, Void, ResultHandler> {

    final Xa_pmc owner;

    LoadRecordTask(Xa_pmc owner) {
        this.owner = owner;
    }

    @Override
    protected ResultHandler doInBackground(Void... dummy) {
        return loadRecord(dummy);
    }

    @Override
    protected void onPostExecute(ResultHandler result) {
        showRecord(result);
    }

    /**
     * Calls verifyAccount before requestCountConfig. If either one throws, the stack trace is
     * printed and an empty ResultHandler is returned, so the failure does not propagate.
     */
    protected ResultHandler loadRecord(Void... dummy) {

        ResultHandler result;

        try {

            ServerApi.verifyAccount(GameState.player.getAccount(), 3, owner.coinAmount);
            result = ServerApi.requestCountConfig(owner.coinAmount);

        } catch (Exception e) {

            e.printStackTrace();
            result = new ResultHandler();
        }

        return result;
    }

    protected void showRecord(ResultHandler result) {
        owner.handlePaymentResult(result);
    }

}

package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import com.fenraria.nex.api.ServerApi;

import app.evtenia.GameState;

// Background task reporting the session type to the server
class SessionRecordTask extends AsyncTask {

    final GatewayPaymentActivity activity;
    private final int sessionType;

    SessionRecordTask(GatewayPaymentActivity act, int type) {
        activity = act;
        sessionType = type;
    }

    /**
     * Runs off the main thread; any exception from the server call is logged and swallowed, and
     * null is always returned.
     */
    protected Void reportSession(Void... args) {
        try {
            ServerApi.verifyAccount(GameState.timerA.getAccountId(), 2, sessionType);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return reportSession((Void[])args);
    }
}

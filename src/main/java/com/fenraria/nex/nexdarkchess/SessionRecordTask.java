/*
 * Background task that passes the current player's account, a fixed value of 2 and the session
 * type to ServerApi.verifyAccount.
 */
package com.fenraria.nex.nexdarkchess;

import android.os.AsyncTask;

import com.fenraria.nex.api.ServerApi;

import app.evtenia.GameState;

// Background task reporting the session type to the server
class SessionRecordTask extends AsyncTask {

    final Xa_pgc activity;
    private final int sessionType;

    SessionRecordTask(Xa_pgc act, int type) {
        activity = act;
        sessionType = type;
    }

    /**
     * Any exception is printed and swallowed, so the task returns null either way and no failure
     * reaches the caller.
     */
    protected Void reportSession(Void... args) {
        try {
            ServerApi.verifyAccount(GameState.player.getAccount(), 2, sessionType);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return reportSession();
    }
}

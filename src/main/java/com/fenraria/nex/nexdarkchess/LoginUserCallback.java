/*
 * Handles the Facebook current-user response. On success it stores the Facebook user id as the
 * player account, empties NexApp.password and calls the owner's startLogin. On a request error or
 * a missing user it shows the formatted txt_error_login message and clears the busy state instead.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import app.evtenia.GameState;

import java.util.Locale;

class LoginUserCallback implements Request.GraphUserCallback
{
    final LoginSessionCallback owner;
    
    LoginUserCallback(final LoginSessionCallback o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onCompleted(final GraphUser graphUser, final Response response) {
        final FacebookRequestError error = response.getError();
        if (response.getError() != null) {
            this.owner.owner.showMessage(String.format(Locale.US, NexApp.getText("txt_error_login"), error.getErrorMessage()));
            this.owner.owner.clearBusy();
        }
        else if (graphUser != null) {
            GameState.player.setAccount(graphUser.getId());
            NexApp.password = "";
            this.owner.owner.startLogin();
        }
        else {
            // A null user with no error fills the message with the literal text "Unknown error".
            this.owner.owner.showMessage(String.format(Locale.US, NexApp.getText("txt_error_login"), "Unknown error"));
            this.owner.owner.clearBusy();
        }
    }
}

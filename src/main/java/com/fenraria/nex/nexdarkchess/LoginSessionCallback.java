/*
 * Reacts to Facebook session status changes during login. An error shows the formatted
 * txt_error_login message and clears the owner's busy state. An opened session starts an
 * asynchronous current-user request handled by LoginUserCallback, and any other state is ignored.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Locale;

class LoginSessionCallback implements Session.StatusCallback
{
    final Xa_lg owner;
    
    LoginSessionCallback(final Xa_lg o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void call(final Session session, final SessionState state, final Exception ex) {
        if (ex != null) {
            this.owner.showMessage(String.format(Locale.US, NexApp.getText("txt_error_login"), ex.getMessage()));
            this.owner.clearBusy();
        }
        else if (state.isOpened()) {
            Request.executeMeRequestAsync(session, new LoginUserCallback(this));
        }
    }
}

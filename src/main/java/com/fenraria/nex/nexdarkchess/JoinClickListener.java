/*
 * Click handler for a session row's button: it forwards the table number and observer flag, both
 * captured when the row was bound, to the LobbyActivity's confirmObserve.
 */
package com.fenraria.nex.nexdarkchess;

import android.view.View;

class JoinClickListener implements View.OnClickListener
{
    final SessionListAdapter owner;
    private final SessionInfo session;
    private final boolean asObserver;
    
    JoinClickListener(final SessionListAdapter o, final SessionInfo session, final boolean asObserver) {
        super();
        this.owner = o;
        this.session = session;
        this.asObserver = asObserver;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.owner.confirmObserve(this.session.tableNumber, this.asObserver);
    }
}

/*
 * Click listener for the prisoner toggle of OpenSessionView; it posts ShowPrisonerToggleRunnable
 * to the activity's handler, so the response runs later.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class ShowPrisonerToggleListener implements ButtonListener {

    final OpenSessionView view;

    ShowPrisonerToggleListener(OpenSessionView view) {
        this.view = view;
    }

    @Override
    public void onClick(Touchable sender) {
        view.activity.handler.post(new ShowPrisonerToggleRunnable(this));
    }
}

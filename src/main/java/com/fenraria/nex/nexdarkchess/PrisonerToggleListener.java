/*
 * Turns a click on the setup board's show-prisoner toggle into a PrisonerToggleTask posted to the
 * activity's handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class PrisonerToggleListener implements ButtonListener {
  final SetupBoardView view;

  PrisonerToggleListener(SetupBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new PrisonerToggleTask(this));
  }
}

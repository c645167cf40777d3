/*
 * Turns a click on the setup board's back button into a BattleBackButtonTask posted to the
 * activity's handler queue.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BattleBackButtonListener implements ButtonListener {
  final SetupBoardView view;

  BattleBackButtonListener(SetupBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new BattleBackButtonTask(this));
  }
}

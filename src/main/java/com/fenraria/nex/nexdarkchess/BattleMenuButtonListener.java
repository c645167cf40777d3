/*
 * Turns a click on the setup board's menu button into a BattleMenuButtonTask posted to the
 * activity's handler queue.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BattleMenuButtonListener implements ButtonListener {
  final SetupBoardView view;

  BattleMenuButtonListener(SetupBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new BattleMenuButtonTask(this));
  }
}

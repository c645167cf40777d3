/*
 * Turns a click on the menu board's battle button into a BattleButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BattleButtonListener implements ButtonListener {
  final MenuBoardView view;

  BattleButtonListener(MenuBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new BattleButtonTask(this));
  }
}

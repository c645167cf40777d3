/*
 * Turns a click on the menu board's start button into a StartButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class StartButtonListener implements ButtonListener {
  final MenuBoardView view;

  StartButtonListener(MenuBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new StartButtonTask(this));
  }
}

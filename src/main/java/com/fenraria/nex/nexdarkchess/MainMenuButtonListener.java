/*
 * Turns a click on the menu board's menu button into a MainMenuButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class MainMenuButtonListener implements ButtonListener {
  final MenuBoardView view;

  MainMenuButtonListener(MenuBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new MainMenuButtonTask(this));
  }
}

/*
 * Turns a click on the menu board's back button into a BackButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class BackButtonListener5 implements ButtonListener {
  final MenuBoardView view;

  BackButtonListener5(MenuBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new BackButtonTask(this));
  }
}

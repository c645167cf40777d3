/*
 * Turns a click on the menu board's record button into a RecordButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RecordButtonListener implements ButtonListener {
  final MenuBoardView view;

  RecordButtonListener(MenuBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new RecordButtonTask(this));
  }
}

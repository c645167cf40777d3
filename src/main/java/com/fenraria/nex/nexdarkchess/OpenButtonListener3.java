/*
 * Turns a click on the setup board's open button into an OpenButtonTask posted to the activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class OpenButtonListener3 implements ButtonListener {
  final SetupBoardView view;

  OpenButtonListener3(SetupBoardView view) {
    this.view = view;
  }

  public void onClick(Touchable button) {
    view.activity.handler.post(new OpenButtonTask(this));
  }
}

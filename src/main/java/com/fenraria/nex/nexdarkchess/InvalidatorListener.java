package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

class InvalidatorListener implements TextInputListener {
  final SetupBoardView view;

  InvalidatorListener(SetupBoardView view) {
    this.view = view;
  }

  /**
   * Redraws the setup view when editing starts or ends in any field.
   */
  public void onEditStart(TextInput editor) {
    view.invalidate();
  }

  public void onEditEnd(TextInput editor) {
    view.invalidate();
  }
}

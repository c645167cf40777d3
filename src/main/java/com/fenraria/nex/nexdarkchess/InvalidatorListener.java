package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

class InvalidatorListener implements TextInputListener {
  final SetupBoardView view;

  InvalidatorListener(SetupBoardView view) {
    this.view = view;
  }

  /**
   * Redraws the setup view when a field's text changes or its edit is cancelled.
   */
  public void onTextChanged(TextInput editor) {
    view.invalidate();
  }

  public void onEditCancelled(TextInput editor) {
    view.invalidate();
  }
}

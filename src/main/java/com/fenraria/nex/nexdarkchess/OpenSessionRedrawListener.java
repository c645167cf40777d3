package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

// Redraws the view when the text of one of its inputs changes or its edit is cancelled
class OpenSessionRedrawListener implements TextInputListener {

    final OpenSessionView view;

    OpenSessionRedrawListener(OpenSessionView view) {
        this.view = view;
    }

    /**
     * Either call only requests a redraw, so the input's changed state gets drawn.
     */
    @Override
    public void onTextChanged(TextInput sender) {
        view.invalidate();
    }

    @Override
    public void onEditCancelled(TextInput sender) {
        view.invalidate();
    }
}

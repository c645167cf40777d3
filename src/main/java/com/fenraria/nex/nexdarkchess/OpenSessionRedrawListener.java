package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

// Redraws the view when one of its text inputs starts or ends editing
class OpenSessionRedrawListener implements TextInputListener {

    final OpenSessionView view;

    OpenSessionRedrawListener(OpenSessionView view) {
        this.view = view;
    }

    /**
     * Starting or ending an edit only requests a redraw, so the input's changed state gets drawn.
     */
    @Override
    public void onEditStart(TextInput sender) {
        view.invalidate();
    }

    @Override
    public void onEditEnd(TextInput sender) {
        view.invalidate();
    }
}

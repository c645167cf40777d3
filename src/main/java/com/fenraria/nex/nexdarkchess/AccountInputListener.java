package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

/**
 * Only redraws the view when editing starts or ends; the entered text is not read here.
 */
class AccountInputListener implements TextInputListener {
    final AccountView view;

    AccountInputListener(AccountView view)
    {
        this.view = view;
    }

    @Override
    public void onEditStart(TextInput textInput)
    {
        view.invalidate();
    }

    @Override
    public void onEditEnd(TextInput textInput)
    {
        view.invalidate();
    }
}

package com.fenraria.nex.nexdarkchess;

import sprite.TextInput;
import sprite.TextInputListener;

/**
 * Only redraws the view on a changed text or a cancelled edit; the entered text is not read here.
 */
class AccountInputListener implements TextInputListener {
    final AccountView view;

    AccountInputListener(AccountView view)
    {
        this.view = view;
    }

    @Override
    public void onTextChanged(TextInput textInput)
    {
        view.invalidate();
    }

    @Override
    public void onEditCancelled(TextInput textInput)
    {
        view.invalidate();
    }
}

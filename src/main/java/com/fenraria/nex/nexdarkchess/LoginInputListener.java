package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;
import sprite.InputField;
import sprite.TextInput;
import sprite.TextInputListener;

/**
 * Shared by both login fields. It casts slots 0 and 1 of the view's controls to InputField, so
 * those slots must hold input fields whenever a text changes.
 */
class LoginInputListener implements TextInputListener {
    final LoginView view;

    LoginInputListener(LoginView view)
    {
        this.view = view;
    }

    @Override
    public void onTextChanged(TextInput input)
    {
        // The account field is tagged -1; fill in the password saved for that account
        if(input.getTag() == -1)
        {
            String str = NexApp.getSavedPassword(view.getContext(), ((InputField)view.controls[0]).getText());

            ((InputField)view.controls[1]).setText(str);
        }

        view.invalidate();
    }

    @Override
    public void onEditCancelled(TextInput input)
    {
        view.invalidate();
    }
}

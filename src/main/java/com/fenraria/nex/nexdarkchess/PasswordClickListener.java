package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.SocketClient;

class PasswordClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    private final View view;
    private final int requestCode;
    private final boolean isOnline;

    PasswordClickListener(LobbyActivity activity, View view, int requestCode, boolean isOnline) {
        this.activity = activity;
        this.view = view;
        this.requestCode = requestCode;
        this.isOnline = isOnline;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Input is trimmed, as the open form trims the password it sets. The server compares it: a
        // wrong one gets an error reply (2014), which clears busy so the user can try again.
        String password = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
        try {
            // If the progress dialog cannot be shown, the request is still sent.
            activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.opensession_message), true, false);
        } catch (Exception e) {
            // Ignored.
        }

        // Layout: encoded command, char 31, request code, char 2, "1" for online or "0"
        // otherwise, char 2, then the password.
        String message = new StringBuilder(128)
                .append(SocketClient.encodeBase95(2022L)).append((char) 31)
                .append(requestCode).append((char) 2)
                .append(isOnline ? "1" : "0").append((char) 2)
                .append(password).toString();

        activity.sendCommand(message);
    }
}

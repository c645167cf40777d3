package com.fenraria.nex.nexdarkchess;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import net.SocketClient;

class PasswordClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    private final View view;
    private final String password;
    private final int requestCode;
    private final boolean isOnline;

    PasswordClickListener(LobbyActivity activity, View view, String password, int requestCode, boolean isOnline) {
        this.activity = activity;
        this.view = view;
        this.password = password;
        this.requestCode = requestCode;
        this.isOnline = isOnline;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Input is trimmed, so spaces around it do not fail the match. The comparison itself is
        // exact and case-sensitive.
        String password = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
        // On a mismatch only busy is cleared, so the user can try again. On a match busy stays set
        // while the request goes out.
        if (this.password.compareTo(password) == 0) {
            try {
                // If the progress dialog cannot be shown, the request is still sent.
                activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.opensession_message), true, false);
            } catch (Exception e) {
                // Ignored.
            }

            // Layout: encoded command, char 31, request code, char 2, then "1" for online or "0"
            // otherwise.
            String message = new StringBuilder(128)
                    .append(SocketClient.encodeBase95(2022L)).append((char) 31)
                    .append(requestCode).append((char) 2)
                    .append(isOnline ? "1" : "0").toString();

            activity.handleServerReply(message);
        } else
            activity.busy = false;
    }
}

/*
 * Dialog button handler that opens the address in the url_rateus string resource with an
 * ACTION_VIEW intent.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateUsClickListener implements DialogInterface.OnClickListener {
    final LobbyActivity activity;

    RateUsClickListener(LobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        Uri uri = Uri.parse(activity.getString(R.string.url_rateus));
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // When no installed app can handle the URI, startActivity throws
        // ActivityNotFoundException, which is caught so the press does nothing.
        try {
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            //Ignored.
        }
    }
}

/*
 * Broadcast receiver that holds a reference to an activity and does no work when a broadcast
 * arrives.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the game screens for ACTION_BATTERY_CHANGED while they are in front. Nothing in
 * the app reads the battery state, so the broadcast is only taken.
 */
class BatteryReceiver extends BroadcastReceiver {
    final Activity activity;

    BatteryReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Neither the context nor the intent is read, so every broadcast is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

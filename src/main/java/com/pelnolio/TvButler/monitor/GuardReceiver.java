/*
 * Logs each broadcast it receives and does nothing else; which intents reach it depends on its
 * registration.
 */
package com.pelnolio.TvButler.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GuardReceiver extends BroadcastReceiver {
    private static final String TAG = "PelnoLio.GuardReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
    }
}

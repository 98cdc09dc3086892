/*
 * Starts MonitorService for every broadcast delivered to it without checking the intent's action,
 * so which events trigger it depends on how the receiver is registered.
 */
package com.pelnolio.TvButler.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "android.intent.action.BOOT_COMPLETED";
    private static final String TAG = "PelnoLio.BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "receive boot signal,start MainActivity.... ");
        context.startService(new Intent(context, MonitorService.class));
    }
}

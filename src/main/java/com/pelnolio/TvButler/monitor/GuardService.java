/*
 * A start-only service that logs its creation. onBind throws UnsupportedOperationException, so it
 * must be run with startService rather than bound.
 */
package com.pelnolio.TvButler.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class GuardService extends Service {
    private static final String TAG = "PelnoLio.GuardService";
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind.......");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate.......");
        super.onCreate();
    }
}

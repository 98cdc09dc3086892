package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Replacement of utilcode's ToastUtils for this build: a long Toast on the main thread, shown
 * with the current Application (taken from ActivityThread, as this library is never initialised).
 */
public class ToastUtils {

    /**
     * Earlier toasts are never cancelled here, unlike utilcode's ToastUtils, which cancels the
     * previous one first.
     */
    public static void showLong(final CharSequence text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Application app = (Application) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    Toast.makeText(app, text, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

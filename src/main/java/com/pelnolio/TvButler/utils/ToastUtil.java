package com.pelnolio.TvButler.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelnolio.TvButler.MainApp;

/**
 * Toasts on the application context, callable from any thread (shown on the main thread).
 */
public class ToastUtil {

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(final String message, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MainApp.getContext(), message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainApp.getContext(), message, duration).show();
                }
            });
        }
    }
}

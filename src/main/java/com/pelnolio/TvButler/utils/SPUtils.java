package com.pelnolio.TvButler.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnolio.TvButler.MainApp;

/**
 * The app's shared preferences, on MainApp.getContext(). Missing ints read 0, missing strings null.
 */
public class SPUtils {

    private static final String NAME = "config";

    private static SharedPreferences sp() {
        return MainApp.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}

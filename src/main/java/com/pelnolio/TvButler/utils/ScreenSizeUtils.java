package com.pelnolio.TvButler.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the given context's DisplayMetrics on each getInstance.
 */
public class ScreenSizeUtils {

    private static ScreenSizeUtils instance;

    private int screenWidth;

    private int screenHeight;

    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSizeUtils();
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        instance.screenWidth = dm.widthPixels;
        instance.screenHeight = dm.heightPixels;
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}

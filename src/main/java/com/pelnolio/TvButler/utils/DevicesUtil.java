/*
 * Asks the package manager for the app's own package by its own name, so the same code reports
 * whichever build is running.
 */
package com.pelnolio.TvButler.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about this app on the device.
 */
public class DevicesUtil {

    /** This app's versionName, "" if the package manager cannot tell. */
    public static String getSoftVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

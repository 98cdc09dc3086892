/*
 * Application subclass holding process-wide state reached through the static getInstance: the
 * shared HTTP client, the signed-in user with login flags, and a stack of open activities.
 * instance is set in onCreate, so getInstance, getContext and getAppChannel only work after the
 * application has been created. The activity helpers match by exact class, and the last pushed
 * activity counts as the current one.
 */
package com.pelnolio.TvButler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.pelnolio.TvButler.entity.UserInfo;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.tsy.sdk.myokhttp.MyOkHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The application: app-wide state (HTTP client, user, login flags) and the stack of open activities.
 */
public class MainApp extends Application {

    private static MainApp instance;

    private static final Stack<Activity> activityStack = new Stack<>();

    public MyOkHttp myOkHttp;

    public UserInfo userInfo = new UserInfo();

    /**
     * Router SSID/MAC sent with the cloud login; null until collected.
     */
    public JsonObject deviceInfoJson;

    public boolean isLogin;

    public boolean updateUserInfo;

    public String updateUserInfoType = "";

    /**
     * Port returned until setBindPort changes it.
     */
    private int bindPort = 18601;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The HTTP client is created once here and shared through the public myOkHttp field.
        myOkHttp = new MyOkHttp();
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The activity opened last that is not yet destroyed, or null.
     */
    public static Activity currentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    /**
     * Returns the earliest-added activity of exactly this class; subclasses do not match, and null
     * means none is open.
     */
    public static Activity findActivity(Class<?> cls) {
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Finishes every open activity of the class and drops it from the stack.
     */
    public static void finishActivity(Class<?> cls) {
        // Matches are gathered first and removed in one removeAll, because removing from the stack
        // while iterating it throws ConcurrentModificationException; finish runs only after the
        // lock is released.
        List<Activity> found = new ArrayList<>();
        synchronized (activityStack) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    found.add(activity);
                }
            }
            activityStack.removeAll(found);
        }
        for (Activity activity : found) {
            activity.finish();
        }
    }

    public String getTvid() {
        return CommonUtils.getUniquePsuedoID();
    }

    public int getVersionCode() {
        try {
            // On NameNotFoundException the version code reported is 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The channel the build is published on: meta-data APP_CHANNEL of the manifest.
     */
    public static String getAppChannel() {
        try {
            return instance.getPackageManager().getApplicationInfo(instance.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("APP_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty channel is returned when the package cannot be found.
            return "";
        }
    }

    public int getBindPort() {
        return bindPort;
    }

    public void setBindPort(int bindPort) {
        this.bindPort = bindPort;
    }
}

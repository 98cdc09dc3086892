/*
 * Holds helpers shared by the update and download tests. fetch copies a named file from the local
 * test file server to a temp file, and md5 and install build on it. update builds the UpdateInfo
 * that DownloadAPKManager takes. The wait helpers poll Host.waitFor and then read the state once
 * more, so on timeout they return null or false instead of throwing. installed scans the intents
 * recorded in Host.external and keeps only APK views, which are the files the app handed to the
 * system installer.
 */
package com.pelnolio.TvButler.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.VideoDetailsActivity;

import org.apache.commons.io.FileUtils;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** APK files of the stand-in server, installed apps, the system installer's intents and dialogs, for the tests. */
public final class Apks {
    /**
     * The private constructor leaves only the static helpers.
     */
    private Apks() {
    }

    /** A file the stand-in serves under /files/ (e.g. "lebo-3.apk"), fetched to a temporary file. */
    public static File fetch(String name) {
        try {
            // The name becomes the temp file's suffix, so "x.apk" keeps its extension. Every call
            // makes a new file, and nothing here deletes it.
            File file = File.createTempFile("standin", name);
            FileUtils.copyURLToFile(new URL("http://127.0.0.1:18090/files/" + name), file);
            return file;
        } catch (IOException e) {
            // IOException is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Downloads the file again on every call and hashes it with the app's own
     * CommonUtils.getFileMD5, so expected values are computed exactly as the app computes them.
     */
    public static String md5(String name) {
        return CommonUtils.getFileMD5(fetch(name));
    }

    /** An answer of check_update for com.lebo.video at version 3. */
    public static UpdateInfo update(String url, String md5, String patchUrl, String patchMd5, String source) {
        // Gson's fromJson reads this leniently, so single quotes and unquoted keys parse. The
        // arguments are pasted in raw, so none may contain a single quote.
        UpdateInfo info = new Gson().fromJson("{url:'" + url + "',md5:'" + md5 + "',patch_url:'" + patchUrl
                + "',patch_md5:'" + patchMd5 + "',version_code:3}", UpdateInfo.class);
        // The source path is the old APK a patch is merged against. DownloadAPKManagerTest shows
        // that a path that does not exist makes the merge fail.
        info.setPackage_name("com.lebo.video");
        info.setSource_path(source);
        return info;
    }

    /** Installs the package from the stand-in's APK of that version (file key-code.apk). */
    public static void install(String key, String pkg, int code, String name) {
        // For example, key "k" and code 3 fetch "k-3.apk" and register it as that package's
        // installed version 3.
        Host.install(pkg, code, name, fetch(key + "-" + code + ".apk"));
    }

    /** Opens a movie's details and waits until its first source has focus. */
    public static void details(String id) {
        // The waitFor result is ignored, so on timeout this simply returns without failing.
        Host.start(new Intent(Host.app(), VideoDetailsActivity.class).putExtra("id", id).putExtra("type", "movie"));
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View focus = Host.focused();
                // Focus on a child of a TvRecyclerView is taken as the source list being ready.
                return focus != null && focus.getParent() instanceof TvRecyclerView;
            }
        }, 5000);
    }

    /** Presses DOWN until the view is focused (the first press may only give focus). */
    public static void down(int id) {
        // At most six presses are made, stopping once the view with this id has focus. If it never
        // gets focus, the loop just ends and the caller's later checks fail.
        for (int i = 0; i < 6 && (Host.focused() == null || Host.focused().getId() != id); i++) {
            Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /** Waits for a view in the top window; the view, or null. */
    public static View waitView(final int id, long millis) {
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.topWindow() != null && Host.topWindow().findViewById(id) != null;
            }
        }, millis);
        // The view is looked up again after the wait, so a timeout gives null rather than an
        // exception.
        return Host.topWindow() == null ? null : Host.topWindow().findViewById(id);
    }

    /** Waits for a toast with the text; whether it came. */
    public static boolean waitToast(final String text, long millis) {
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast that a later one replaced
                // does not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, millis);
    }

    /** The files handed to the system installer so far. */
    public static List<File> installed() {
        List<File> files = new ArrayList<>();
        for (Intent intent : Host.external) {
            // Only ACTION_VIEW intents with the APK MIME type count. Each data URI's path becomes
            // a File, in the order the intents were recorded.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && "application/vnd.android.package-archive".equals(intent.getType())) {
                files.add(new File(intent.getData().getPath()));
            }
        }
        return files;
    }

    /** Waits until n files were handed to the installer; the last one. */
    public static File waitInstalled(final int n, long millis) {
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return installed().size() >= n;
            }
        }, millis);
        // n counts from 1, so waitInstalled(1, ...) returns the first installed file. The result
        // is null if fewer than n arrived in time.
        return installed().size() >= n ? installed().get(n - 1) : null;
    }

    /** The shown dialog holding the view, or null. */
    public static Dialog dialog(int viewId) {
        // The isShowing check skips dialogs that were shown earlier and then dismissed. The first
        // dialog that is showing and has the view wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Presses a key in a dialog's window: dialogs shown while their activity is created are below
     * the activity's window in Host's order, though above it on the screen.
     */
    public static void key(Dialog dialog, int keyCode) {
        // The down and up events go straight to the dialog instead of through Host.key, and pump
        // then runs whatever the press posted.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Host.pump();
    }
}

/*
 * Holds helpers for the home-screen tests. They set a new device id, launch the app and wait for
 * MainActivity, and dismiss dialogs shown so far. They register packages with Robolectric's
 * package manager, find the grid inside HomeContentFragment, and press a tile by selecting it and
 * sending ENTER. They also return the first intent the app sent, from Host.external.
 */
package com.pelnolio.TvButler.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.fragment.HomeContentFragment;
import com.pelnolio.TvButler.view.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Shared steps of the home-screen tests. */
final class HomeScreen {
    private HomeScreen() {
    }

    /** A device the stand-ins have not seen: unread notices, unseen promotions, no history. */
    static void freshDevice() {
        // nanoTime makes the id differ on each call, so earlier runs' records never match it.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
    }

    /** Starts the app from the launcher and waits for the home screen. */
    static MainActivity open() {
        Host.grantStorage();
        Host.launch();
        MainActivity main = Host.waitForTop(MainActivity.class, 15000);
        assertNotNull(main);
        return main;
    }

    /** Closes every dialog shown so far (promotions, notices). */
    static void closeDialogs(long settleMillis) {
        // Running first lets dialogs posted after launch appear before they are dismissed.
        Host.run(settleMillis);
        for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            d.dismiss();
        }
        Host.pump();
    }

    static void install(String pkg, int versionCode) {
        // Fills in applicationInfo with its package name and sourceDir, so code that reads the
        // package's ApplicationInfo finds one.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(Host.app().getPackageManager()).installPackage(info);
    }

    /** Finishes the screen on top (as BACK there does) and waits for the home screen. */
    static void backHome() {
        Host.top().finish();
        Host.waitForTop(MainActivity.class, 3000);
    }

    static TvRecyclerView grid(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeContentFragment) {
                // Returns null when MainActivity has no HomeContentFragment yet.
                return (TvRecyclerView) f.getView().findViewById(R.id.hRView);
            }
        }
        return null;
    }

    /** Selects a home tile and presses OK on it. */
    static void press(TvRecyclerView grid, int position) {
        // setSelection only asks for the move. pump lets focus reach the tile before ENTER is sent
        // to it.
        grid.setSelection(position);
        Host.pump();
        Host.key(KeyEvent.KEYCODE_ENTER);
    }

    static boolean waitTop(final Class<? extends Activity> cls) {
        return Host.waitForTop(cls, 5000) != null;
    }

    /** Waits for the app's first intent to another app and returns it. */
    static android.content.Intent sent() {
        // The wait result is ignored, so if nothing was sent within 5 s, get(0) throws instead of
        // returning null.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Host.external.isEmpty();
            }
        }, 5000);
        return Host.external.get(0);
    }
}

/*
 * Exercises start-up: the splash loads bootstrap data through MainDatasPresenter, handles storage
 * permission, may log in silently, and hands over to MainActivity or to a login screen.
 * splashAsking and answerPermission split the permission step in two so a test, including
 * HomeTest, can change loaded settings before the answer. One test points the static Constants
 * URLs at a port with nothing listening to reach the backup and failure paths, and puts them back
 * in finally because later tests share those fields. Host.reset in tearDown clears activities and
 * state between tests.
 */
package com.pelnolio.TvButler.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.FileCacheUtil;
import com.pelnolio.TvButler.view.BannerActivity;
import com.pelnolio.TvButler.view.LoginGuidanceActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SplashActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Launch, bootstrap data, the splash and its ad. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Loopback port 1; a connection to it is expected to be refused at once.
     */
    static final String DEAD = "http://127.0.0.1:1/";

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Launches without storage access: the splash loads the data, then asks for it. */
    static SplashActivity splashAsking() {
        final SplashActivity splash = (SplashActivity) Host.launch();
        // The wait result is not asserted here; answerPermission asserts that a request was
        // recorded.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).getLastRequestedPermission() != null;
            }
        }, 15000);
        return splash;
    }

    /** Answers the splash's storage request as the user does. */
    static void answerPermission(SplashActivity splash, boolean grant) {
        // Robolectric keeps the request code and permission names from the splash's last
        // requestPermissions call.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        if (grant) {
            // Storage is granted before the callback runs, so any check the splash makes inside
            // onRequestPermissionsResult finds it granted.
            Host.grantStorage();
        }
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all set to the same answer.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // pump runs the work the callback posted.
        Host.pump();
    }

    static Callable<Boolean> toast(final String prefix) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                // Matches by prefix so a toast that adds detail after the expected text still
                // counts.
                return t != null && t.startsWith(prefix);
            }
        };
    }

    @Test
    public void launchLoadsEverythingAndLogsInSilently() {
        Host.grantStorage();
        assertTrue(Host.launch() instanceof SplashActivity);
        // The 15 s covers the whole bootstrap load before the splash hands over to MainActivity.
        assertNotNull(Host.waitForTop(MainActivity.class, 15000));
        MainDatasPresenter data = MainDatasPresenter.getInstance();
        MainApp app = MainApp.getInstance();
        assertTrue(app.isLogin);
        // The silent login uses the device's tvid as the user name.
        assertEquals(app.getTvid(), app.userInfo.getUser_name());
        assertEquals(8, data.mainTab.getNavigation().size());
        assertEquals("all", data.searchTab.get(0).getName());
        assertEquals(7, data.mediaDatas.size());
        assertEquals(2, data.videoSourceInfos.size());
        assertEquals(11, data.homePage.getGrids().size());
        assertNotNull(data.newUserGift.getPic());
        assertTrue(data.disclaimer.length() > 0);
        assertEquals(2, data.zhiboPlayers.size());
        assertEquals("cast_player", data.castPlayer.getKey());
        // The cast player entry is also written to the file cache, and it names the player
        // package.
        assertTrue(FileCacheUtil.getCache(app, "cast_player.txt").contains("com.keetools.player"));
        assertEquals(2, data.videoScreenings.size());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // user_info.txt is written some time after login, so the file is polled rather
                // than read once.
                return FileCacheUtil.getCache(MainApp.getContext(), "user_info.txt").contains(MainApp.getInstance().getTvid());
            }
        }, 3000));
    }

    @Test
    public void firstServerDownUsesTheBackupAddressBothDownEndInANotice() {
        Host.grantStorage();
        String first = Constants.get_system_setting, backup = Constants.get_backup;
        Constants.get_system_setting = DEAD + "service/getSystemSetting";
        try {
            Host.launch();
            assertNotNull(Host.waitForTop(MainActivity.class, 15000));
            // With the first address refused, the app reached the backup endpoint and
            // get_system_setting now holds a different address.
            assertEquals("http://127.0.0.1:18090/service/getSystemSetting", Constants.get_system_setting);
            Host.reset();

            Constants.get_system_setting = DEAD + "service/getSystemSetting";
            Constants.get_backup = DEAD + "backup/getBackup";
            Host.launch();
            assertTrue(Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            }, 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("网络通讯异常"));
            // The failure dialog cannot be cancelled, and the splash stays on top behind it.
            assertFalse(shadowOf(dialog).isCancelable());
            assertTrue(Host.top() instanceof SplashActivity);

            // another screen opened cold gets a toast and no content
            Host.reset();
            // BannerActivity opened with no data loaded starts a load of its own; it fails, so
            // only a toast appears and the banner view never exists.
            Activity banner = Host.start(BannerActivity.class);
            assertTrue(Host.waitFor(toast("获取备份服务器超时"), 10000));
            assertNull(banner.findViewById(R.id.banner));
            // with no screen at all, a toast
            Host.reset();
            ShadowToast.reset();
            // init(null) has no screen to attach to, yet the failure still shows as a toast.
            MainDatasPresenter.getInstance().init(null);
            assertTrue(Host.waitFor(toast("获取备份服务器超时"), 10000));
        } finally {
            // Restored even when an assertion fails, because these static fields outlive the test.
            Constants.get_system_setting = first;
            Constants.get_backup = backup;
        }
    }

    @Test
    public void splashAsksForLoginThenPassesTheLaunchExtrasOn() {
        Host.grantStorage();
        // a cached phone account this device has not bound: the silent login is refused
        FileCacheUtil.setCache("{\"auth_mode\":0,\"user_name\":\"13800000000\"}", Host.app(), "user_info.txt", Context.MODE_PRIVATE);
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName())
                .putExtra("id", "m102").putExtra("type", "movie").putExtra("detailType", "");
        SplashActivity splash = Host.start(launch);
        // BACK on the splash is ignored while start-up runs.
        Host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(splash.isFinishing());
        assertNotNull(Host.waitForTop(LoginGuidanceActivity.class, 15000));
        assertFalse(MainApp.getInstance().isLogin);
        assertEquals("V 1.0.0", ((TextView) splash.findViewById(R.id.txtVersion)).getText().toString());
        // The wait result is not asserted; ENTER goes to whichever view has focus by then.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.focused() != null && Host.focused().getId() == R.id.txtVisitorLogin;
            }
        }, 3000);
        Host.key(KeyEvent.KEYCODE_ENTER);
        VideoDetailsActivity details = Host.waitForTop(VideoDetailsActivity.class, 15000);
        assertEquals("m102", details.getIntent().getStringExtra("id"));
        // After visitor login the launch extras reach MainActivity, which opens the details; the
        // splash is destroyed along the way.
        assertTrue(splash.isDestroyed());
        assertEquals("m102", MainApp.findActivity(MainActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void deniedStorageEndsTheSplash() {
        final SplashActivity splash = splashAsking();
        answerPermission(splash, false);
        assertEquals("即将退出程序,请打开存储读写权限,否则程序无法运行", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // One second after the toast the splash is still alive; it is destroyed within the next 4
        // s, leaving no activity at all.
        Host.run(1000);
        assertFalse(splash.isFinishing());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isDestroyed();
            }
        }, 4000));
        assertNull(Host.top());
    }

    @Test
    public void splashAdWithNoAdGoesOn() {
        final SplashActivity splash = splashAsking();
        // show_ad is set after the data has loaded but before the answer, so the ad step runs;
        // with no ad to show, start-up still reaches MainActivity within 5 s.
        MainDatasPresenter.getInstance().settings.setShow_ad(1);
        answerPermission(splash, true);
        assertNotNull(Host.waitForTop(MainActivity.class, 5000));
    }
}

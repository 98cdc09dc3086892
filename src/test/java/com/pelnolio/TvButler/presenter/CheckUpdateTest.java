/*
 * Runs the app's update check against the local test server, which answers according to the MD5 of
 * the APK installed for the app's own package. With nothing installed, the launch check fails.
 * With version 1 installed, a check from settings opens UpdateActivity carrying an UpdateInfo.
 * With version 2 installed, both the launch check and the settings check report the newest
 * version. The second test then moves on to the player manager, where a tips dialog must be
 * confirmed before any installer intent appears.
 */
package com.pelnolio.TvButler.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.UpdateInfo;
import com.pelnolio.TvButler.manager.Apks;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.PlayerManagerActivity;
import com.pelnolio.TvButler.view.SettingActivity;
import com.pelnolio.TvButler.view.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Update checks send the installed APK's MD5 and act on the answer. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {
    @Before
    public void setUp() {
        Host.grantStorage();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Settings' "检查更新" row, with the home screen running. */
    private static void checkFromSettings() {
        Host.start(SettingActivity.class);
        // The row is waited for first, and focus is then moved down to it before CENTER presses
        // it.
        Apks.waitView(R.id.lloUpdate, 5000);
        Apks.down(R.id.lloUpdate);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void theInstalledApkIsFoundByItsMd5() {
        Host.launch();
        Host.waitForTop(MainActivity.class, 10000);
        // No APK is installed for the app's package yet, so the check made on launch shows the
        // failure toast.
        assertTrue(Apks.waitToast("检查版本失败:unknown app", 5000));

        // This installed version-1 file is the one whose MD5 the check sends.
        Host.install(Host.app().getPackageName(), 1, "1.0.0", Apks.fetch("app-1.apk"));
        checkFromSettings();
        UpdateActivity update = Host.waitForTop(UpdateActivity.class, 5000);
        // The update arrives as the Serializable extra "data".
        UpdateInfo info = (UpdateInfo) update.getIntent().getSerializableExtra("data");
        assertEquals("1.1.0", info.getVersion_name());
        assertEquals(Apks.md5("app-2.apk"), info.getMd5());
        assertEquals("http://127.0.0.1:18090/files/app-1-2.patch", info.getPatch_url());
        assertEquals(Host.app().getPackageName(), info.getPackage_name());
        // The source path is the installed APK's path, which is the base a patch is merged
        // against.
        assertEquals(CommonUtils.getAPKInstalledPath(Host.app().getPackageName()), info.getSource_path());
    }

    @Test
    public void tipsComeFirstAndTheNewestIsSaidSo() {
        Host.install(Host.app().getPackageName(), 2, "1.1.0", Apks.fetch("app-2.apk"));
        Host.launch();
        Host.waitForTop(MainActivity.class, 10000);
        assertTrue(Apks.waitToast("当前为最新版本", 5000));
        // Resetting the toasts makes sure the second newest-version toast comes from the settings
        // check, not from the launch check.
        ShadowToast.reset();
        checkFromSettings();
        assertTrue(Apks.waitToast("当前为最新版本", 5000));

        // a missing player whose update has upgrade tips: the tips, then the download
        Apks.down(R.id.lloPlayerManager);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Host.waitForTop(PlayerManagerActivity.class, 3000);
        Apks.waitView(R.id.listView, 5000);
        // DOWN then CENTER opens the list's second row.
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        TextView ok = (TextView) Apks.waitView(R.id.txtConfirm, 5000);
        assertEquals("确定", ok.getText().toString());
        // Nothing goes to the installer while the tips are shown.
        assertTrue(Apks.installed().isEmpty());
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Confirming starts the download, and the installed file must match the full version-2
        // APK.
        assertEquals(Apks.md5("xingkong-2.apk"), CommonUtils.getFileMD5(Apks.waitInstalled(1, 10000)));
    }
}

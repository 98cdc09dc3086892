/*
 * Robolectric tests of UpdateActivity: each installs a chosen APK as version 1.0.0 of this
 * package, launches the app, waits for the update screen and presses OK. The first expects a patch
 * that turns app-1.apk into a file with app-2.apk's MD5, after which the patch file is removed.
 * The second expects the full app-2.apk, a second install on a repeated OK, and the failure
 * messages for a patch with a wrong MD5, a failed merge and a file the server does not have.
 */
package com.pelnolio.TvButler.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.Apks;
import com.pelnolio.TvButler.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

/** The app updates itself from a patch or the full APK, checked by MD5, through the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    /**
     * Base of the download URLs in the update data that the second test builds by hand; file names
     * are appended to it.
     */
    private static final String FILES = "http://127.0.0.1:18090/files/";

    @Before
    public void setUp() {
        Host.grantStorage();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, a failing one included.
        Host.reset();
    }

    /**
     * Installs apk under this package as version code 1, name 1.0.0, so the update offered depends
     * on which APK it is; then waits up to 10 s for UpdateActivity on top and 5 s for its action
     * button.
     */
    private static UpdateActivity launch(String apk) {
        Host.install(Host.app().getPackageName(), 1, "1.0.0", Apks.fetch(apk));
        Host.launch();
        UpdateActivity update = Host.waitForTop(UpdateActivity.class, 10000);
        Apks.waitView(R.id.btnAction, 5000);
        return update;
    }

    /**
     * Polls the action button's text for up to 10 s and returns Host.waitFor's result, which
     * callers assert true; this is how a test waits for a download or merge to finish.
     */
    private static boolean waitButton(final UpdateActivity update, final String text) {
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((Button) update.findViewById(R.id.btnAction)).getText().toString());
            }
        }, 10000);
    }

    @Test
    public void aNewerVersionAtStartIsPatchedAndInstalled() {
        UpdateActivity update = launch("app-1.apk");
        assertEquals("TvButler版本1.1.0发布啦!", ((TextView) update.findViewById(R.id.txtUpdateTitle)).getText().toString());
        assertEquals("优化首页加载速度，修复已知问题", ((TextView) update.findViewById(R.id.txtUpdateDescription)).getText().toString());
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        File apk = Apks.waitInstalled(1, 10000);
        // The file handed to the installer must hash as app-2.apk, so applying the patch to the
        // installed app-1 gave the new version.
        assertEquals(Apks.md5("app-2.apk"), CommonUtils.getFileMD5(apk));
        assertEquals("下载完成", ((Button) update.findViewById(R.id.btnAction)).getText().toString());
        // The patch file, named after the package plus _patch.patch and kept beside the APK, must
        // be gone once the merge is done.
        assertFalse(new File(apk.getParent(), Host.app().getPackageName() + "_patch.patch").exists());
    }

    @Test
    public void theFullApkIsDownloadedOnceAndFailuresAreShown() {
        // an unpatchable install: the full APK, then the same file again without a download
        UpdateActivity update = launch("app-2.apk");
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Apks.md5("app-2.apk"), CommonUtils.getFileMD5(Apks.waitInstalled(1, 10000)));
        // A second OK after the install: Host.pump runs the pending work, and the installer must
        // have been given a file twice.
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Host.pump();
        assertEquals(2, Apks.installed().size());

        String md5 = Apks.md5("lebo-3.apk"), patchMd5 = Apks.md5("lebo-1-3.patch");
        File patch = new File(CommonUtils.getFilePath("apk", "com.lebo.video_patch.patch"));
        // The patch's expected MD5 "0123" is too short for any MD5 to match, so the button reports
        // a download failure and the patch is not kept on disk.
        update = Host.start(new Intent(Host.app(), UpdateActivity.class)
                .putExtra("data", Apks.update(FILES + "lebo-3.apk", md5, FILES + "lebo-1-3.patch", "0123", "")));
        Apks.waitView(R.id.btnAction, 5000);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitButton(update, "下载失败,请稍后重试!"));
        assertFalse(patch.exists());

        // The patch MD5 is now right but the last field names a path that does not exist: the
        // merge fails and the downloaded patch stays.
        update = Host.start(new Intent(Host.app(), UpdateActivity.class)
                .putExtra("data", Apks.update(FILES + "lebo-3.apk", md5, FILES + "lebo-1-3.patch", patchMd5, "/no/such.apk")));
        Apks.waitView(R.id.btnAction, 5000);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitButton(update, "合并升级包失败,请重试"));
        assertTrue(patch.exists());

        // No patch and a full-APK URL the server does not have: the HTTP 404 is toasted, the
        // button reports the failure, and the install count stays at 2.
        update = Host.start(new Intent(Host.app(), UpdateActivity.class)
                .putExtra("data", Apks.update(FILES + "none.apk", md5, "", "", "")));
        Apks.waitView(R.id.btnAction, 5000);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Apks.waitToast("下载失败：HTTP 404", 5000));
        assertEquals("下载失败,请稍后重试!", ((Button) update.findViewById(R.id.btnAction)).getText().toString());
        assertEquals(2, Apks.installed().size());
    }
}

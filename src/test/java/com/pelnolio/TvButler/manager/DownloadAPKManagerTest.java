/*
 * Drives DownloadAPKManager two ways: through a press on a details screen, and by calling download
 * directly with UpdateInfo from Apks.update. Each case is chosen by which url, md5, patch url,
 * patch md5 and source path it supplies. Outcomes are read from toasts, from the files under
 * CommonUtils' "apk" directory and from the installer intents that Apks.installed collects.
 * Storage is granted before each test, and Host.reset runs after it.
 */
package com.pelnolio.TvButler.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.view.SettingActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Other apps' APKs downloaded, patched, checked and installed through the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAPKManagerTest {
    /**
     * This is the base of the local test file server. Names it does not have, such as none.apk and
     * none.patch, are answered with 404.
     */
    private static final String FILES = "http://127.0.0.1:18090/files/";

    @Before
    public void setUp() {
        Host.grantStorage();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void anOldPlayerIsPatched() {
        // With version 1 installed, the press must end with a version-3 APK built by merging a
        // patch. The dialog title and the removed patch file below show that the patch route was
        // taken.
        Apks.install("lebo", "com.lebo.video", 1, "1.0.0");
        Apks.details("m107");
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        File apk = Apks.waitInstalled(1, 10000);
        // The merged output must be byte-identical to the full version-3 file, and it is saved
        // under the package name with ".apk".
        assertEquals(Apks.md5("lebo-3.apk"), CommonUtils.getFileMD5(apk));
        assertEquals("com.lebo.video.apk", apk.getName());
        // The patch file is deleted after a successful merge.
        assertFalse(new File(apk.getParent(), "com.lebo.video_patch.patch").exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The progress dialog is dismissed, but its views still hold the last title and "100%".
        assertFalse(dialog.isShowing());
        assertEquals("正在合并升级包乐看影视", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.txtProgress)).getText().toString());
    }

    @Test
    public void reusesCheckedFilesAndReportsFailures() throws Exception {
        Host.start(SettingActivity.class);
        Apks.waitView(R.id.lloUpdate, 5000);
        // These are the expected hashes of the full version-3 APK and of the 1-to-3 patch.
        String md5 = Apks.md5("lebo-3.apk"), patchMd5 = Apks.md5("lebo-1-3.patch");
        File apk = new File(CommonUtils.getFilePath("apk", "com.lebo.video.apk"));
        File patch = new File(CommonUtils.getFilePath("apk", "com.lebo.video_patch.patch"));
        DownloadAPKManager manager = DownloadAPKManager.getInstance();

        // An empty url starts no download and only shows the no-player toast, synchronously.
        manager.download(Apks.update("", md5, "", "", ""), "乐看影视");
        assertEquals("没有可用的播放器，请在设置-第三方应用中安装", ShadowToast.getTextOfLatestToast());

        // The wrong md5 starts a download that must later fail its check. The second call arrives
        // while that download runs and is turned away with a toast, so only the first download
        // happens.
        manager.download(Apks.update(FILES + "lebo-3.apk", "0123", "", "", ""), "乐看影视");
        manager.download(Apks.update(FILES + "lebo-3.apk", md5, "", "", ""), "乐看影视");
        assertEquals("当前正在下载,请下载完成后再进行操作.", ShadowToast.getTextOfLatestToast());
        assertTrue(Apks.waitToast("下载文件校验失败,请重试", 5000));
        // A downloaded file that fails its MD5 check is removed.
        assertFalse(apk.exists());

        // A missing file shows the HTTP status code in the failure toast.
        manager.download(Apks.update(FILES + "none.apk", md5, "", "", ""), "乐看影视");
        assertTrue(Apks.waitToast("下载失败:HTTP 404", 5000));

        // a verified patch is merged without a download; a merge that fails keeps it
        FileUtils.copyFile(Apks.fetch("lebo-1-3.patch"), patch);
        // The patch md5 matches the copied file, so no patch download is needed, and the patch url
        // would 404 anyway. The source path does not exist, so the merge itself fails.
        manager.download(Apks.update(FILES + "lebo-3.apk", md5, FILES + "none.patch", patchMd5, "/no/such.apk"), "乐看影视");
        assertTrue(Apks.waitToast("合并升级包失败,请重试", 5000));
        assertTrue(patch.exists());
        // With a real version-1 source, the same kept patch merges into a file whose hash equals
        // md5, and that file is handed to the installer.
        manager.download(Apks.update(FILES + "lebo-3.apk", md5, FILES + "none.patch", patchMd5, Apks.fetch("lebo-1.apk").getPath()), "乐看影视");
        assertEquals(md5, CommonUtils.getFileMD5(Apks.waitInstalled(1, 5000)));

        // the verified APK is installed again at once
        manager.download(Apks.update(FILES + "none.apk", md5, "", "", ""), "乐看影视");
        // The url points at a missing file, yet the APK left by the merge already matches md5. So
        // the install starts at once with a toast, with no download and no progress dialog.
        assertEquals("正在安装请稍候...", ShadowToast.getTextOfLatestToast());
        Host.pump();
        // This is the second installer intent, after the one from the merge.
        assertEquals(2, Apks.installed().size());
        assertNull(Apks.dialog(R.id.txtProgress));
    }
}

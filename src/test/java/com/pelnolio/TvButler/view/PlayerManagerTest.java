/*
 * Checks the two manager lists opened from the settings screen. The player list shows each app's
 * installed version or 未安装, offers uninstall and update for installed apps and downloads missing
 * ones. The live list marks one default live player, which is saved in SPUtils. Packages are added
 * and removed through Apks and Host, and the visible rows are read back after each change.
 */
package com.pelnolio.TvButler.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.Apks;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player and live-app managers opened from Settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
    @Before
    public void setUp() {
        // Storage access is granted before every test.
        Host.grantStorage();
    }

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Opens Settings and the manager on its row. */
    private static ListView open(int row, String title) {
        Host.start(SettingActivity.class);
        Apks.waitView(R.id.lloPlayerManager, 5000);
        // Apks.down is given the row's view id. The manager's title must then match the expected
        // one in its window.
        Apks.down(row);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Host.waitForTop(PlayerManagerActivity.class, 3000);
        ListView list = (ListView) Apks.waitView(R.id.listView, 5000);
        // The title is read from Host.topWindow rather than from the activity.
        assertEquals(title, ((TextView) Host.topWindow().findViewById(R.id.txtTitle)).getText().toString());
        return list;
    }

    /**
     * One entry per child the ListView currently has laid out, in order: the text for a TextView,
     * otherwise "true" or "false" for whether the view is visible. Rows scrolled out of view are
     * not included.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            texts.add(v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v.getVisibility() == View.VISIBLE));
        }
        return texts;
    }

    @Test
    public void showsVersionsUninstallsAndDownloadsPlayers() {
        Apks.install("xingkong", "com.xingkong.player", 1, "2.0");
        ListView list = open(R.id.lloPlayerManager, "第三方应用管理");
        assertEquals(Arrays.asList("乐看影视", "星空播放器", "投屏播放器", "高清直播", "轻直播"), rows(list, R.id.txtName));
        // Only the registered package shows a version, 2.0; the other rows read 未安装.
        assertEquals(Arrays.asList("未安装", "2.0", "未安装", "未安装", "未安装"), rows(list, R.id.txtStatus));

        // On the second row, center opens its actions and RIGHT reaches 卸载 (uninstall).
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("卸载", ((TextView) Host.focused()).getText().toString());
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The last external Intent must ask to delete the package. Host.remove then takes it away,
        // and the row must read 未安装 again.
        Intent delete = Host.external.get(Host.external.size() - 1);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.xingkong.player", delete.getDataString());
        Host.remove("com.xingkong.player");
        assertEquals("未安装", rows(list, R.id.txtStatus).get(1));

        // Back on the first row, center downloads the missing package, matched by MD5 to
        // lebo-3.apk.
        Host.key(KeyEvent.KEYCODE_DPAD_UP);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Apks.md5("lebo-3.apk"), CommonUtils.getFileMD5(Apks.waitInstalled(1, 10000)));
        // Once version 1.2.0 is installed the row shows it, and center offers 更新 (update).
        // Confirming with nothing newer gives the latest-version toast.
        Apks.install("lebo", "com.lebo.video", 3, "1.2.0");
        assertEquals("1.2.0", rows(list, R.id.txtStatus).get(0));
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("更新", ((TextView) Host.focused()).getText().toString());
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Apks.waitToast("当前已是最新版本!", 5000));
    }

    @Test
    public void choosesTheDefaultLivePlayer() {
        ListView list = open(R.id.lloZhiboManager, "第三方直播管理");
        assertEquals(Arrays.asList("高清直播", "轻直播"), rows(list, R.id.txtName));
        // imvStatus rows read as visibility, so at the start the first live player is the default.
        assertEquals(Arrays.asList("true", "false"), rows(list, R.id.imvStatus));
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing the second row saves index 1 as the default and moves the mark.
        assertEquals(1, SPUtils.getInt("KEY_ZHIBO_DEFAULT"));
        assertEquals(Arrays.asList("false", "true"), rows(list, R.id.imvStatus));
    }
}

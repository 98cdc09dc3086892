/*
 * Checks the dialog that offers to install plugin apps on the home screen. launch loads the shared
 * data, sets all_in_one, starts the app, and returns the dialog that Apks finds by its lebo status
 * field, or null. One test installs one of three plugins and expects the other two to be
 * installed, in order. The other expects no dialog when the flag is 0 or when all three are
 * present.
 */
package com.pelnolio.TvButler.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.browse.Nav;
import com.pelnolio.TvButler.manager.Apks;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.view.MainActivity;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The plugin apps' install dialog on the home screen when the server sets all_in_one. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    private static Dialog launch(int allInOne) {
        // Shared data must be loaded before its settings can take the all_in_one value that the
        // launched app reads.
        Nav.init();
        MainDatasPresenter.getInstance().settings.setAll_in_one(allInOne);
        Host.launch();
        Host.waitForTop(MainActivity.class, 10000);
        // Looks the dialog up by its lebo status view, and returns null when no such dialog was
        // shown.
        return Apks.dialog(R.id.txtLeboStatus);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void installsTheMissingPluginsFromTheApp() throws Exception {
        Host.grantStorage();
        // Only the cast player is present, so two plugins show as missing and one as installed.
        Apks.install("cast_player", "com.keetools.player", 2, "1.1");
        Dialog dialog = launch(1);
        assertEquals("未安装", text(dialog, R.id.txtLeboStatus));
        assertEquals("已安装", text(dialog, R.id.txtCastStatus));
        assertEquals("未安装", text(dialog, R.id.txtZhiboStatus));
        Apks.key(dialog, KeyEvent.KEYCODE_DPAD_CENTER);
        // OK installs the missing plugins, waiting up to 3 s for two files, and the dialog closes.
        Apks.waitInstalled(2, 3000);
        assertFalse(dialog.isShowing());
        List<File> files = Apks.installed();
        assertEquals(2, files.size());
        // lebo is installed first, then zhibo, and the cast player is not installed again.
        assertEquals("com.lebo.video.apk", files.get(0).getName());
        assertEquals("com.hd.zhibo.apk", files.get(1).getName());
        // The zhibo file must match R.raw.zhibo byte for byte as text, so it comes from the app's
        // own resources.
        assertEquals(IOUtils.toString(Host.app().getResources().openRawResource(R.raw.zhibo), "UTF-8"),
                FileUtils.readFileToString(files.get(1), "UTF-8"));
    }

    @Test
    public void staysAwayWithoutAllInOneOrWhenAllAreInstalled() {
        Host.grantStorage();
        assertNull(launch(0));
        // Resets between the two launches so the second one starts again, this time with all three
        // plugins present.
        Host.reset();
        Apks.install("lebo", "com.lebo.video", 3, "1.2.0");
        Apks.install("cast_player", "com.keetools.player", 2, "1.1");
        Apks.install("zhibo_hd", "com.hd.zhibo", 2, "3.1");
        assertNull(launch(1));
    }
}

/*
 * Plays a title end to end under Robolectric. The first test registers a player package through
 * Apks, opens a title's details and lets its promotion run. It then checks the Intent handed to
 * the player app, the source site saved in SPUtils, the local history and the history the server
 * keeps for this device. The second test covers a title with no usable player, which shows a tip
 * and downloads the missing package.
 */
package com.pelnolio.TvButler.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.Apks;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.SPUtils;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.HttpStandIn;

/** Playing a source of a title hands it to the site's player app. */
@RunWith(RobolectricTestRunner.class)
public class PlaySourceTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void playsTheSourceInItsPlayerAfterThePromotion() throws Exception {
        // a device of its own: a guest that is no VIP, so the launch_player promotion applies
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "play-source");
        Host.grantStorage();
        Apks.install("lebo", "com.lebo.video", 3, "1.2.0");
        // The report count before playing, used as the index of the report this play adds,
        // whatever earlier tests left.
        int reports = HttpStandIn.playerReports().size();
        Apks.details("m101");
        // Center on the details screen opens the play view, and the play is reported before the
        // button is enabled.
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);

        final TextView play = (TextView) Apks.waitView(R.id.txtPlayer, 5000);
        Map<String, String> report = HttpStandIn.playerReports().get(reports);
        assertEquals("m101", report.get("media_id"));
        assertEquals("星河远航", report.get("media_name"));
        // The play button stays disabled while the promotion shows, then must become enabled
        // within seven seconds.
        assertFalse(play.isEnabled());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return play.isEnabled();
            }
        }, 7000));
        assertEquals("继续观看", play.getText().toString());
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);

        // Exactly one Intent must have left the app, aimed at the player's PlayActivity with the
        // title's id, type, name and play path.
        assertEquals(1, Host.external.size());
        Intent player = Host.external.get(0);
        assertEquals("com.lebo.video/com.lebo.video.PlayActivity", player.getComponent().flattenToString());
        assertEquals("m101", player.getStringExtra("id"));
        assertEquals("movie", player.getStringExtra("type"));
        assertEquals("星河远航", player.getStringExtra("title"));
        assertEquals("lebo://play?id=m101", player.getStringExtra("videoPath"));
        assertEquals("lebo", SPUtils.getString("KEY_SOURCE_SITE"));
        assertEquals("m101", MainDatasPresenter.getInstance().historyVideos.get(0).getMedia_id());
        // Half a second for the history to be uploaded before the server is asked for it under
        // this device's id.
        Host.run(500);
        String history = IOUtils.toString(new URL("http://127.0.0.1:18090/service/loadLocalData?tvid="
                + CommonUtils.getUniquePsuedoID()), "UTF-8");
        assertTrue(history, history.contains("m101"));
    }

    @Test
    public void noPlayerShowsTheTipsAndAMissingOneIsDownloaded() {
        Host.grantStorage();
        Apks.details("m105");
        // m105 has no installed player, so pressing play shows the tip to install one in settings.
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Apks.waitToast("没有可用的播放器，请在设置-第三方应用中安装", 3000));

        Host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // LEFT then center downloads the player. The installed file must match lebo-3.apk by MD5,
        // and exactly one Intent must have been sent.
        assertEquals(Apks.md5("lebo-3.apk"), CommonUtils.getFileMD5(Apks.waitInstalled(1, 10000)));
        assertEquals(1, Host.external.size());
    }
}

/*
 * Follows a cast request to the external player: a cast push command, or an isCast intent on
 * MainActivity, should lead to an explicit intent for the player package. playerIntent scans
 * Host.external newest first for that intent, and waitForPlayer polls for it. One test has the
 * player installed beforehand. One leaves it missing, waits for the installer's ACTION_VIEW
 * intent, installs the downloaded file and expects the same cast to be sent then. One casts with
 * no screen open at all.
 */
package com.pelnolio.TvButler.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.view.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Casting a video to the cast player app, which the local HTTP server replays once the player is installed. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    static final String PLAYER = "com.keetools.player";

    @After
    public void tearDown() {
        Host.reset();
    }

    /** The last intent sent to the cast player, or null. */
    static Intent playerIntent() {
        // Scans from the end so the newest match wins; intents without a component, such as an
        // installer view, are skipped.
        for (int i = Host.external.size() - 1; i >= 0; i--) {
            Intent intent = Host.external.get(i);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(PLAYER)) {
                return intent;
            }
        }
        return null;
    }

    static Intent waitForPlayer() {
        // The wait result is ignored; callers assert the returned intent is not null and give
        // their own message.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playerIntent() != null;
            }
        }, 15000);
        return playerIntent();
    }

    @Test
    public void castPushStartsTheInstalledPlayerWithTheVideo() throws Exception {
        CloudLinkTest.newTv(true);
        File apk = new File(Host.app().getFilesDir(), "cast.apk");
        // An empty file is enough here, since it only gives install a path to take.
        new FileOutputStream(apk).close();
        Host.install(PLAYER, 2, "1.1", apk);
        CloudLinkTest.home();
        CloudLinkTest.push("cast http://v.example/a.m3u8 星河远航");
        Intent intent = waitForPlayer();
        assertNotNull("player not started", intent);
        assertEquals("com.keetools.player.CastActivity", intent.getComponent().getClassName());
        assertEquals("http://v.example/a.m3u8", intent.getStringExtra("videoPath"));
        assertEquals("星河远航", intent.getStringExtra("title"));
        // The push held only the URL and title; adUrl and videoSource are filled in by the app.
        assertEquals("http://cdn.example/static/images/ad.jpg", intent.getStringExtra("adUrl"));
        assertEquals("phone", intent.getStringExtra("videoSource"));
        assertTrue(CloudLinkTest.toasted("开始投屏播放:星河远航"));
    }

    @Test
    public void missingPlayerIsDownloadedAndTheCastReplayedOnceInstalled() throws Exception {
        CloudLinkTest.newTv(true);
        CloudLinkTest.home();
        Host.start(new Intent(Host.app(), MainActivity.class).putExtra("isCast", true)
                .putExtra("videoPath", "http://v.example/b.mp4").putExtra("title", "手机视频")
                .putExtra("adUrl", "http://v.example/ad.jpg").putExtra("videoSource", "phone"));
        assertTrue("no installer", Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The installer is recognised as the newest external intent having ACTION_VIEW;
                // its data path is the downloaded file.
                return !Host.external.isEmpty() && Intent.ACTION_VIEW.equals(Host.external.get(Host.external.size() - 1).getAction());
            }
        }, 20000));
        Intent installer = Host.external.get(Host.external.size() - 1);
        // Nothing has reached the player before it is installed.
        assertEquals(null, playerIntent());
        // Installing from the installer's data path is what should trigger the replay of the held
        // cast.
        Host.install(PLAYER, 2, "1.1", new File(installer.getData().getPath()));
        Intent intent = waitForPlayer();
        assertNotNull("cast not replayed", intent);
        assertEquals("http://v.example/b.mp4", intent.getStringExtra("videoPath"));
        assertEquals("手机视频", intent.getStringExtra("title"));
        // All extras of the original isCast intent survive the download and are replayed
        // unchanged.
        assertEquals("http://v.example/ad.jpg", intent.getStringExtra("adUrl"));
    }

    @Test
    public void castWithNoScreenOpenStartsTheAppWithTheCast() {
        CloudLinkTest.newTv(true);
        // the app has run before (its cast player data is kept), the link stays up after the screens close
        CloudLinkTest.home().finish();
        Host.pump();
        CloudLinkTest.push("cast http://v.example/c.mp4 新闻");
        assertTrue(CloudLinkTest.toasted("正在拉起桌面投屏..."));
        // through the splash screen to the home screen, which casts again
        MainActivity home = CloudLinkTest.top(MainActivity.class);
        assertNotNull(home);
        // The relaunched MainActivity gets the cast as isCast and videoPath extras on its own
        // intent.
        assertTrue(home.getIntent().getBooleanExtra("isCast", false));
        assertEquals("http://v.example/c.mp4", home.getIntent().getStringExtra("videoPath"));
    }
}

/*
 * Tests the TV's session with the cloud server through ButlerService and StvClient. newTv gives
 * the device a new random ANDROID_ID, and Wi-Fi if asked, so the cloud has not seen it. home
 * launches to MainActivity and waits until ButlerService holds a factoryId, which is read by
 * reflection and taken as the sign of login. push sends command text through CloudStandIn, and
 * each test then waits for the toast, window, activity or external intent that command should
 * produce. CastTest reuses these helpers.
 */
package com.pelnolio.TvButler.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.service.ButlerService;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SettingActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VoiceInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import standin.CloudStandIn;

/** The TV's session with the cloud server and the pushes it carries: voice, phone pairing. */
@RunWith(RobolectricTestRunner.class)
public class CloudLinkTest {
    /**
     * The router MAC given to connectWifi, compared later with what the app collects.
     */
    static final String BSSID = "a4:56:02:3b:7c:10";

    @After
    public void tearDown() {
        Host.reset();
    }

    /** A TV the cloud has not seen yet (its id comes from ANDROID_ID), on Wi-Fi or not. */
    static void newTv(boolean wifi) {
        if (wifi) {
            Host.connectWifi("Home-WiFi", BSSID, "192.168.1.23");
        }
        // A new random id on each call makes every test register a TV of its own.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        Host.grantStorage();
    }

    /** Starts the app on the home screen and waits until the TV has logged in to the cloud. */
    static MainActivity home() {
        Host.launch();
        MainActivity home = Host.waitForTop(MainActivity.class, 20000);
        assertNotNull(home);
        assertTrue("no login", loggedIn(20000));
        return home;
    }

    /** Lets the start-up dialogs (notices, promotion) come, then closes them. */
    static void closeDialogs() {
        Host.run(1500);
        // Each BACK closes the top window; at most 10 presses, stopping once only one window is
        // left.
        for (int i = 0; i < 10 && Host.windows().size() > 1; i++) {
            Host.key(KeyEvent.KEYCODE_BACK);
        }
    }

    /** The factoryId the cloud gave the running ButlerService (after login, or registration). */
    static Object factoryId() throws Exception {
        if (!Host.services.containsKey(ButlerService.class.getName())) {
            // Null while the service is not running, so loggedIn keeps polling instead of failing.
            return null;
        }
        Field f = ButlerService.class.getDeclaredField("factoryId");
        f.setAccessible(true);
        // The private field is read from the instance that the stored value's get() returns.
        return f.get(Host.services.get(ButlerService.class.getName()).get());
    }

    static boolean loggedIn(long ms) {
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return factoryId() != null;
            }
        }, ms);
    }

    static void push(String command) {
        // Fails at once unless CloudStandIn.command returns 1.
        assertEquals(1, CloudStandIn.command(command));
    }

    static boolean toasted(final String text) {
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }, 5000);
    }

    static <T extends Activity> T top(Class<T> cls) {
        return Host.waitForTop(cls, 10000);
    }

    @Test
    public void newTvLogsInRegistersAndTakesPushes() throws Exception {
        newTv(true);
        home();
        // Registration leaves a factoryId of F followed by six digits.
        assertTrue(String.valueOf(factoryId()).matches("F\\d{6}"));
        // The connected network's SSID and BSSID are kept in deviceInfoJson.
        assertEquals("Home-WiFi", MainApp.getInstance().deviceInfoJson.get("ROUTER.SSID").getAsString());
        assertEquals(BSSID, MainApp.getInstance().deviceInfoJson.get("ROUTER.MAC").getAsString());
        closeDialogs();

        push("alert 系统维护");
        assertTrue(toasted("系统维护"));
        push("notice");
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The notice push brings the window count to four.
                return Host.windows().size() == 4;
            }
        }, 5000));
        push("charge 2024-01-01 2025-12-31 1");
        assertTrue(toasted("充值成功!2024-01-01 至 2025-12-31"));
        // The charge push sets the end date from its second date and sets updateUserInfo, which
        // HomeTest shows makes MainActivity give way to UpdateUserInfoActivity.
        assertEquals("2025-12-31", MainApp.getInstance().userInfo.getEnd_time());
        assertTrue(MainApp.getInstance().updateUserInfo);
    }

    @Test
    public void missingRouterMacIsCollectedAgainOnHeartbeatAndTheLinkReconnects() throws Exception {
        newTv(false);
        Host.startService(new Intent(Host.app(), ButlerService.class));
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StvClient.getInstance().getConnectStatus();
            }
        }, 10000));
        // Without Wi-Fi the router MAC is collected as all zeros.
        assertEquals("00:00:00:00:00:00", MainApp.getInstance().deviceInfoJson.get("ROUTER.MAC").getAsString());
        // The current channel is kept so a reconnect can be detected by identity, not by status.
        final Object first = ReflectionHelpers.getField(StvClient.getInstance(), "channel");
        Host.connectWifi("Home-WiFi", BSSID, "192.168.1.23");
        // the answer to the first heartbeat (after 10 s idle) collects again and drops the link, which comes back
        assertTrue("not collected again, reconnected and logged in", Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // has() is checked first so get() below is never called on a missing key.
                return MainApp.getInstance().deviceInfoJson.has("ROUTER.MAC") && factoryId() != null
                        && ReflectionHelpers.getField(StvClient.getInstance(), "channel") != first;
            }
        }, 30000));
        assertEquals(BSSID, MainApp.getInstance().deviceInfoJson.get("ROUTER.MAC").getAsString());
    }

    @Test
    public void voicePushCarriesOutItsActionOnHome() {
        newTv(true);
        Host.install("com.hd.zhibo", 2, "3.1", new File(Host.app().getFilesDir(), "zhibo.apk"));
        home();
        push("voice view://zhibo - 看直播");
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // get(0) is the first external intent, which must be the live TV activity.
                return !Host.external.isEmpty() && Host.external.get(0).getComponent().getClassName().equals("com.hd.zhibo.LiveActivity");
            }
        }, 5000));
        push("voice view://setting - 打开设置");
        assertNotNull(top(SettingActivity.class));
        assertTrue(toasted("打开设置"));
        push("voice view://detail m101,movie 播放星河远航");
        VideoDetailsActivity details = top(VideoDetailsActivity.class);
        assertEquals("m101", details.getIntent().getStringExtra("id"));
        assertEquals("movie", details.getIntent().getStringExtra("type"));
        // A voice detail command opens the details with autoPlay set.
        assertTrue(details.getIntent().getBooleanExtra("autoPlay", false));
        push("voice view://last_view - 继续观看");
        // A new TV has no watch history, so continuing playback only shows a toast.
        assertTrue(toasted("没有观看记录"));
    }

    @Test
    public void voiceButtonOpensTheHelpWithTheQrCodeOnIt() {
        newTv(true);
        home();
        closeDialogs();
        Host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.lloVoice, Host.focused().getId());
        Host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        final ImageView info = (ImageView) top(VoiceInfoActivity.class).findViewById(R.id.imvInfo);
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info.getDrawable() instanceof BitmapDrawable;
            }
        }, 10000));
        // the intro picture with the QR code drawn in its "980,420,240,240" box
        Bitmap b = ((BitmapDrawable) info.getDrawable()).getBitmap();
        assertEquals(1280, b.getWidth());
        // The box runs from x 980 to 1220 and y 420 to 660: (985,425) and (1215,655) lie inside it
        // and are expected to match, while (975,415) lies outside and must differ from the inside.
        assertEquals(b.getPixel(985, 425), b.getPixel(1215, 655));
        assertNotEquals(b.getPixel(975, 415), b.getPixel(985, 425));
    }

    @Test
    public void menuShowsThePairingQrCodeAndThePhoneLinkedPushClosesIt() throws Exception {
        newTv(true);
        home();
        closeDialogs();
        Host.key(KeyEvent.KEYCODE_MENU);
        ImageView qr = (ImageView) Host.topWindow().findViewById(R.id.qrcode_image_View);
        assertNotNull("no pairing QR code", qr);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE is passed because the bitmap holds only the code, with no surrounding scene
        // to search.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The pairing link ends with this device's tvid.
        assertEquals("http://127.0.0.1:18090/makePhoneLink?tvid=" + MainApp.getInstance().getTvid(), text);
        push("linked");
        assertTrue(toasted("手机连接成功"));
        // After the linked push the pairing window is gone from the top.
        assertNull(Host.topWindow().findViewById(R.id.qrcode_image_View));
    }
}

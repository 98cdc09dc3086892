/*
 * Drives the settings screen under Robolectric through the shared Host helper. The tests reach it
 * from the home grid by D-pad, read the network name, address and cloud link icon it shows, open
 * the two app managers, and step through rows whose image switches between group and QR pictures.
 * Small static helpers read text, visibility and image state off whatever activity Host reports on
 * top, so every check goes to the newest screen. The QR row arms a real java.util.Timer; rather
 * than wait for it, the test pulls the pending task out of that timer, checks its due time and
 * runs it by hand.
 */
package com.pelnolio.TvButler.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.service.ButlerService;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.PlayerManagerActivity;
import com.pelnolio.TvButler.view.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Depth-first search of the view tree. It returns true when this view or any descendant is a
     * TextView whose text equals the string exactly; a view that is not a group and does not match
     * ends its branch.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always reads from the current top activity, so after open() is called again it reads the
     * newest screen. The cast fails if the id is not a TextView.
     */
    static String text(int id) {
        return ((TextView) Host.top().findViewById(id)).getText().toString();
    }

    static int visibility(int id) {
        return Host.top().findViewById(id).getVisibility();
    }

    /** What the QR/QQ image was last asked to show. */
    static String icon() {
        // String.valueOf turns a null controller into "null", so the contains checks fail instead
        // of throwing.
        return String.valueOf(((SimpleDraweeView) Host.top().findViewById(R.id.imvIcon)).getController());
    }

    /**
     * Polls through Host for up to ten seconds and returns whether the condition became true.
     * Callers that ignore the result use it only as a pause.
     */
    static boolean waitFor(Callable<Boolean> condition) {
        return Host.waitFor(condition, 10000);
    }

    static void down(int times) {
        for (int i = 0; i < times; i++) {
            Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
    }

    /**
     * Returns once lloMain can be found, meaning the layout has been set. The assertion fails the
     * test if that takes longer than ten seconds.
     */
    static SettingActivity open() {
        final SettingActivity setting = Host.start(SettingActivity.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.findViewById(R.id.lloMain) != null;
            }
        }));
        return setting;
    }

    /**
     * The QR timeout runs on a java.util.Timer, in real time: the test reads the timer's pending
     * task (JDK fields, not open to reflection, so read with Unsafe) and its due time.
     */
    static Object[] pendingTimeout(SettingActivity setting) throws Exception {
        // The activity's own private timerOut field opens to plain reflection; only the JDK's
        // Timer internals need Unsafe.
        Field timerOut = SettingActivity.class.getDeclaredField("timerOut");
        timerOut.setAccessible(true);
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Method offset = unsafeClass.getMethod("objectFieldOffset", Field.class);
        Method get = unsafeClass.getMethod("getObject", Object.class, long.class);
        // Reads Timer.queue, then that queue object's own queue array of TimerTasks.
        Object queue = get.invoke(unsafe, timerOut.get(setting), offset.invoke(unsafe, Timer.class.getDeclaredField("queue")));
        // Element 1 is taken because the timer keeps its tasks in a heap numbered from 1, so that
        // slot holds the task due first.
        TimerTask task = ((TimerTask[]) get.invoke(unsafe, queue, offset.invoke(unsafe, queue.getClass().getDeclaredField("queue"))))[1];
        // nextExecutionTime is an absolute time on the System.currentTimeMillis scale, which is
        // why the caller subtracts the current time.
        long due = (Long) unsafeClass.getMethod("getLong", Object.class, long.class)
                .invoke(unsafe, task, offset.invoke(unsafe, TimerTask.class.getDeclaredField("nextExecutionTime")));
        // The pair holds the TimerTask at index 0 and its due time as a Long at index 1.
        return new Object[]{task, due};
    }

    @Test
    public void settingsFromTheHomeGrid() throws Exception {
        Host.grantStorage();
        Host.launch();
        assertNotNull(Host.waitForTop(MainActivity.class, 20000));
        Host.run(2000);
        // Pressing back at most six times dismisses whatever window sits above the main activity,
        // until the topmost window is the activity's own decor view.
        for (int i = 0; i < 6 && Host.topWindow() != Host.top().getWindow().getDecorView(); i++) {
            Host.key(KeyEvent.KEYCODE_BACK);
        }
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // From the grid's row, move right at most eight times until the focused view holds the
        // text 设置 (the settings tile).
        for (int i = 0; i < 8 && !hasText(Host.focused(), "设置"); i++) {
            Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        Host.key(KeyEvent.KEYCODE_ENTER);
        final SettingActivity setting = Host.waitForTop(SettingActivity.class, 5000);
        assertNotNull(setting);
        assertEquals("1.0.0", text(R.id.txtVersion));
        assertEquals(View.VISIBLE, visibility(R.id.lloPlayerManager));

        // update: the home screen behind runs the check (the stand-in does not know this APK)
        final int toasts = ShadowToast.shownToastCount();
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts;
            }
        }));
        assertEquals("检查版本失败:unknown app", ShadowToast.getTextOfLatestToast());

        String[][] managers = {{"player", "第三方应用管理"}, {"zhibo", "第三方直播管理"}};
        // Each pass moves one row down, opens the manager, checks the type and title it was
        // started with, and goes back. The same SettingActivity instance must return, so the
        // screen was not recreated.
        for (String[] manager : managers) {
            down(1);
            Host.key(KeyEvent.KEYCODE_ENTER);
            PlayerManagerActivity list = Host.waitForTop(PlayerManagerActivity.class, 5000);
            assertEquals(manager[0], list.getIntent().getStringExtra("type"));
            assertEquals(manager[1], list.getIntent().getStringExtra("title"));
            Host.key(KeyEvent.KEYCODE_BACK);
            assertEquals(setting, Host.waitForTop(SettingActivity.class, 5000));
        }

        down(1);
        // The row below the last manager shows the QQ group image, which is checked without
        // waiting.
        assertTrue(icon().contains("/img/qq_group_300x300.png"));
        down(1);
        // The next row's image may be set later, so this check polls.
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return icon().contains("/img/subscribe_qr_300x300.png");
            }
        }));
        Object[] timeout = pendingTimeout(setting);
        // The task must be due 30 minutes from now: 30 × 60 × 1000 = 1,800,000 ms, with a 10,000
        // ms margin for time the test has already spent.
        assertEquals(30 * 60 * 1000L, (Long) timeout[1] - System.currentTimeMillis(), 10000);
        assertEquals(View.GONE, visibility(R.id.txtTimeOut));
        ((TimerTask) timeout[0]).run();
        Host.pump();
        assertEquals("QR timed out", View.VISIBLE, visibility(R.id.txtTimeOut));

        // Leaving the QR row hides the timeout text again, and the image falls back to the
        // launcher icon resource.
        down(1);
        assertEquals(View.GONE, visibility(R.id.txtTimeOut));
        assertTrue(icon().contains("res:/" + R.mipmap.ic_launcher));
    }

    @Test
    public void openingShowsTheNetworkAndHidesThePlayerManagerForMarkets() {
        // Host.connectWifi sets the Wi-Fi name, MAC and IP that the screen reads when it is
        // created.
        Host.connectWifi("客厅", "11:22:33:44:55:66", "192.168.1.23");
        open();
        assertEquals("客厅", text(R.id.txtWiFi));
        assertEquals("192.168.1.23", text(R.id.txtIpAddress));

        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(ConnectivityManager.class);
        // A connected Ethernet network replaces the active one. Each open() starts a new
        // SettingActivity, so the screen reads the network again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // Setting is_market to 1 on the shared presenter's settings must hide the player manager
        // row.
        MainDatasPresenter.getInstance().settings.setIs_market(1);
        open();
        assertEquals("有线网络", text(R.id.txtWiFi));
        assertEquals(View.GONE, visibility(R.id.lloPlayerManager));

        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertEquals("无网络", text(R.id.txtWiFi));
    }

    /**
     * True when the link icon's drawable was created from the given resource id, as read through
     * its Robolectric shadow.
     */
    static boolean linkIcon(int drawable) {
        ImageView icon = (ImageView) Host.top().findViewById(R.id.imvNetLink);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void linkIconFollowsTheCloudLinkAndAFailedQrRequestIsTold() {
        Host.connectWifi("客厅", "11:22:33:44:55:66", "192.168.1.23");
        // Waits for the shared client to be disconnected before opening, so the screen starts with
        // the unlinked icon. The wait's result is not asserted.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !StvClient.getInstance().getConnectStatus();
            }
        });
        open();
        assertTrue(linkIcon(R.drawable.icon_net_link_un));
        // The test expects starting ButlerService to connect the StvClient, and the open settings
        // screen must switch its icon without being reopened.
        Host.startService(new Intent(Host.app(), ButlerService.class));
        assertTrue("link up not shown", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return linkIcon(R.drawable.icon_net_link);
            }
        }));
        // The retry count is zeroed before disconnecting, so the client does not reconnect and the
        // down icon can be observed.
        StvClient.getInstance().setReconnectNum(0);
        StvClient.getInstance().disconnect();
        assertTrue("link down not shown", waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return linkIcon(R.drawable.icon_net_link_un);
            }
        }));

        String url = Constants.get_subscribe_qrcode;
        // The QR endpoint is a static field. It is pointed at a loopback address that the request
        // is expected to fail on, and restored in finally for later tests.
        Constants.get_subscribe_qrcode = "http://127.0.0.1:9/getSubscribeQrcode";
        try {
            // Moves down at most six times until lloWeixin has focus; a null focus counts as not
            // there yet.
            for (int i = 0; i < 6 && (Host.focused() == null || Host.focused().getId() != R.id.lloWeixin); i++) {
                down(1);
            }
            assertTrue(waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // String.valueOf keeps a null toast text from throwing while no toast has been
                    // shown.
                    return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取二维码失败:");
                }
            }));
            // The failed request must not show the timeout text.
            assertEquals(View.GONE, visibility(R.id.txtTimeOut));
        } finally {
            Constants.get_subscribe_qrcode = url;
        }
    }
}

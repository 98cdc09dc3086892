/*
 * Walks the login and account screens under Robolectric with D-pad keys and the on-screen T9
 * keyboard, against the HttpStandIn server on loopback. Each test first makes a new device by
 * giving ANDROID_ID a fresh value, optionally seeds the user cache so the app's silent login fails
 * or succeeds, then starts an activity and waits through until, top and waitText for each screen
 * to settle before pressing keys. Typing goes through type, which walks the focus to each key from
 * the top-left one. toastAfter and redeem clear recorded toasts before acting, so they return only
 * the toast that step caused.
 */
package com.pelnolio.TvButler.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.commonControler.VerifyTimer;
import com.pelnolio.TvButler.keyboard.SkbContainer;
import com.pelnolio.TvButler.utils.FileCacheUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.HttpStandIn;

/** Login guidance, SMS login and phone binding, the account screen and its coupons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Key codes shared by every helper; OK is DPAD_CENTER, not ENTER.
     */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
            RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK;

    @After
    public void tearDown() {
        // Cancels the shared verify countdown so it does not keep running into the next test.
        VerifyTimer.cancelTimer();
        Host.reset();
    }

    @Test
    public void guidanceCyclesPicturesAndVisitorLoginGoesHome() {
        // A cached user that the server refuses, so launching lands on the guidance screen instead
        // of home.
        lostPhoneUser();
        Host.launch();
        top(LoginGuidanceActivity.class);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return image(R.id.imvBackground).contains("login_bg_1_");
            }
        }));
        // The pictures cycle: DOWN goes from 1 to 2, then the two UPs go from 2 to 1 and wrap
        // round to 3.
        key(DOWN);
        assertTrue(image(R.id.imvBackground).contains("login_bg_2_"));
        key(UP, UP);
        assertTrue(image(R.id.imvBackground).contains("login_bg_3_"));
        // OK logs in as a visitor; afterwards the cached user has auth_mode 1.
        key(OK);
        top(MainActivity.class);
        assertTrue(MainApp.getInstance().isLogin);
        assertTrue(FileCacheUtil.getCache(Host.app(), "user_info.txt").contains("\"auth_mode\":1"));
    }

    @Test
    public void failedVisitorLoginStaysOnGuidanceAndBackLeavesTheApp() {
        lostPhoneUser();
        Host.launch();
        top(LoginGuidanceActivity.class);
        String server = Constants.user_login;
        // The test expects port 1 on loopback to fail, so the visitor login ends with the network
        // timeout toast.
        Constants.user_login = "http://127.0.0.1:1/";
        assertEquals("网络超时,请重试!", toastAfter(OK));
        Constants.user_login = server;
        assertEquals(LoginGuidanceActivity.class, Host.top().getClass());
        assertFalse(MainApp.getInstance().isLogin);
        // Back on the guidance screen finishes it, leaving no activity on top.
        key(BACK);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return Host.top() == null;
            }
        }));
    }

    @Test
    public void guestBindsAPhoneWithTheSmsCodeFromTheAccountScreen() {
        device();
        Host.start(UserInfoActivity.class);
        waitText(R.id.txtUserName, "游客");
        focus(R.id.txtBindUser);
        key(OK);
        top(LoginActivity.class);
        // A fresh number each time, so the server holds no earlier user for it.
        final String phone = phone();
        // '=' is the keyboard's confirm key, which moves the focus on to the send-code button.
        type(phone + "=");
        assertEquals(R.id.txtGetVerifyCode, focusedId());
        key(OK);
        final TextView send = (TextView) Host.top().findViewById(R.id.txtGetVerifyCode);
        // The button is disabled as soon as the send starts.
        assertFalse(send.isEnabled());
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits both for the countdown text and for the server to have recorded a code for
                // this number.
                return send.getText().toString().startsWith("已发送(") && HttpStandIn.lastSmsCode(phone) != null;
            }
        }));
        // The countdown is read, Host.run advances 2100 ms, and at least two seconds must have
        // gone, for example 58 falling to 56 or lower.
        int left = seconds(send);
        Host.run(2100);
        assertTrue(left - seconds(send) >= 2);
        // Confirming the code moves the focus to the login button.
        type(HttpStandIn.lastSmsCode(phone) + "=");
        assertEquals(R.id.txtLogin, focusedId());
        key(OK);
        top(UserInfoActivity.class);
        waitText(R.id.txtUserName, phone);
        // The login must leave flags telling the app that the user info changed through a bind.
        assertTrue(MainApp.getInstance().updateUserInfo);
        assertEquals("bind", MainApp.getInstance().updateUserInfoType);
        // the login's progress window went with it: the keys reach the account screen
        key(LEFT);
        assertEquals(R.id.txtConversion, focusedId());
    }

    @Test
    public void failedSendCanBeRetriedAndAWrongCodeIsRefused() {
        device();
        String server = Constants.request_send_sms;
        Host.start(LoginActivity.class);
        top(LoginActivity.class);
        Constants.request_send_sms = "http://127.0.0.1:1/";
        // Types 1 and 3, deletes both, then confirms an empty number, which must be refused with
        // the toast asking for a phone number.
        type("13<<=");
        assertEquals("请输入手机号!", toastAfter(OK));
        // LEFT then UP takes the focus off the keyboard back to the phone number row.
        key(LEFT, UP);
        assertEquals(R.id.lloPhoneNumber, focusedId());
        type(phone() + "=");
        assertEquals("网络超时,请重试!", toastAfter(OK));
        // After the failed send the button shows 重新发送.
        waitText(R.id.txtGetVerifyCode, "重新发送");
        key(BACK);
        // The address is restored before a new LoginActivity starts, so the next send reaches the
        // working server.
        Constants.request_send_sms = server;
        Host.start(LoginActivity.class);
        top(LoginActivity.class);
        assertTrue(Host.top().findViewById(R.id.txtGetVerifyCode).isEnabled());
        String phone = phone();
        type(phone + "=");
        key(OK);
        top(LoginActivity.class);
        // Typing waits until the keyboard holds the focus again.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return Host.focused() instanceof SkbContainer;
            }
        });
        String code = HttpStandIn.lastSmsCode(phone);
        // Builds a code that always differs from the real one by dropping the first digit and
        // appending 9, or 1 when that digit is 9: 123456 gives 234569 and 999999 gives 999991. The
        // two could match only if every digit equalled the appended one, which the choice of 9 or
        // 1 rules out.
        type(code.substring(1) + (code.charAt(0) == '9' ? '1' : '9') + "=");
        assertEquals("绑定失败:验证码错误", toastAfter(OK));
        assertEquals(LoginActivity.class, Host.top().getClass());
        // A refused code must not mark the user info as updated.
        assertFalse(MainApp.getInstance().updateUserInfo);
    }

    @Test
    public void accountScreenShowsTheGuestAndSendsHimToLoginToRedeem() {
        device();
        Host.start(UserInfoActivity.class);
        waitText(R.id.txtUserName, "游客");
        // A guest has no VIP; the lines below check the group image and number, home page, version
        // and channel as the app is set up for the tests.
        assertEquals("未开通", text(R.id.txtVipTime));
        assertTrue(image(R.id.imvQRCode).contains("qq_group_"));
        assertEquals("QQ群:100200300", text(R.id.txtQQGroup));
        assertEquals("企业官网:http://127.0.0.1:18090/", text(R.id.txtHomePage));
        assertEquals("当前版本号:1.0.0", text(R.id.txtVersion));
        assertEquals("default", text(R.id.txtChannel));
        // A guest pressing OK on the redeem row is sent to login.
        focus(R.id.txtConversion);
        key(OK);
        top(LoginActivity.class);
    }

    @Test
    public void phoneUserRedeemsACouponOnceAndUnknownCodesAreRefused() throws Exception {
        // A fresh device already bound to a phone on the server, cached so that the app logs in
        // silently as that phone user.
        String phone = phoneUser();
        Host.start(UserInfoActivity.class);
        waitText(R.id.txtUserName, phone);
        focus(R.id.txtConversion);
        key(OK);
        // An 8-digit code the server does not know is refused as invalid.
        assertEquals("兑换失败:兑换码无效", redeem("12345678"));
        String used = null;
        // Codes 80000001 to 80000003 are tried in turn. Earlier runs against the same server may
        // have used some, so any that fail must fail as already used, and the first that succeeds
        // is kept.
        for (int i = 1; i <= 3 && used == null; i++) {
            String answer = redeem("8000000" + i);
            if (answer.equals("兑换成功")) {
                used = "8000000" + i;
            } else {
                assertEquals("兑换失败:兑换码已被使用", answer);
            }
        }
        assertNotNull("every coupon was used before", used);
        // A successful redeem starts the VIP period today, shown as today's date followed by " 至
        // ".
        assertTrue(text(R.id.txtVipTime).startsWith(LocalDate.now() + " 至 "));
        // The code field is empty after a success.
        assertEquals("", text(R.id.txtConversionValue));
        key(OK);
        // The redeemed code entered again must be refused as already used.
        assertEquals("兑换失败:兑换码已被使用", redeem(used));
    }

    // ---- helpers ----

    /** A new device (its own ANDROID_ID, so a tvid the stand-ins have not seen); answers the tvid. */
    static String device() {
        // nanoTime makes the id new on every call, so the server sees a tvid it has no record of.
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "t" + System.nanoTime());
        Host.grantStorage();
        return MainApp.getInstance().getTvid();
    }

    /** A device whose cached phone user has no phone bound on the server: the silent login is refused. */
    static void lostPhoneUser() {
        device();
        // auth_mode 0 marks a phone login, but no phone is bound to this new device, so the silent
        // login at launch is refused.
        FileCacheUtil.setCache("{\"auth_mode\":0}", Host.app(), "user_info.txt", Context.MODE_PRIVATE);
    }

    /** A device with a phone bound through the sign-in stand-in, cached as that phone's user. */
    static String phoneUser() throws Exception {
        // Sends a code to a new phone and logs in with it directly over HTTP, which ties that
        // phone to this device's tvid on the server. The cache then makes the app log in as that
        // phone user.
        String tvid = device(), phone = phone();
        get("requestSendSms?phone=" + phone);
        get("userLogin?tvid=" + tvid + "&user=" + phone + "&password=" + HttpStandIn.lastSmsCode(phone));
        FileCacheUtil.setCache("{\"auth_mode\":0}", Host.app(), "user_info.txt", Context.MODE_PRIVATE);
        return phone;
    }

    static String phone() {
        // 139 plus the low eight digits of nanoTime, zero-padded: 1234567890123 gives 67890123, so
        // 13967890123; 42 would give 13900000042.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    static String get(String path) throws Exception {
        // Opens a GET on the HttpStandIn service path at its PORT.
        InputStream in = new URL("http://127.0.0.1:" + HttpStandIn.PORT + "/service/" + path).openStream();
        try {
            // The \A delimiter matches only at the start of input, so the single token is the
            // whole body read as UTF-8. An empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    static boolean until(Callable<Boolean> condition) {
        return Host.waitFor(condition, 10000);
    }

    /** Waits until the top activity is of the class and shows its layout. */
    static <T extends Activity> T top(final Class<T> cls) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                Activity top = Host.top();
                // Requires the content view to have children, so the layout has been set and
                // findViewById can work.
                return top != null && top.getClass() == cls
                        && ((android.view.ViewGroup) top.findViewById(android.R.id.content)).getChildCount() > 0;
            }
        });
        // The wait's result is ignored; this assertion reports which class, or null, was on top
        // instead.
        assertEquals(cls, Host.top() == null ? null : Host.top().getClass());
        return cls.cast(Host.top());
    }

    static void key(int... codes) {
        for (int code : codes) {
            Host.key(code);
        }
    }

    /** Moves the focus (D-pad right, then down) until the view with the id has it. */
    static void focus(int id) {
        // Up to six RIGHT presses, then up to six DOWN presses, each loop stopping once the id has
        // the focus. The view must be reachable that way.
        for (int i = 0; i < 6 && focusedId() != id; i++) {
            key(RIGHT);
        }
        for (int i = 0; i < 6 && focusedId() != id; i++) {
            key(DOWN);
        }
        assertEquals(id, focusedId());
    }

    static int focusedId() {
        return Host.focused() == null ? View.NO_ID : Host.focused().getId();
    }

    /**
     * Types on the T9 keyboard (rows 1 2 3 / 4 5 6 / 7 8 9 / 删除 0 确定 / 返回), each key reached
     * from the top left one with the D-pad; '<' is 删除, '=' 确定, '^' 返回. Under Robolectric a
     * view that asks for focus before its window is shown does not get it (the framework's default
     * is touch mode), so where the keyboard has no focus the first OK picks the focused row.
     */
    static void type(String keys) {
        if (!(Host.focused() instanceof SkbContainer)) {
            key(OK);
        }
        for (char c : keys.toCharArray()) {
            // Four UPs and two LEFTs from any key land on the top-left key 1 of the five-row,
            // three-column layout, so every character starts from the same place.
            key(UP, UP, UP, UP, LEFT, LEFT);
            // The layout string is read row by row, three keys to a row, so index d is row d/3,
            // column d%3. '=' is index 11, giving DOWN three times and RIGHT twice; '^' is 12, row
            // 4, column 0. A character not in the string gives -1, which moves nowhere and presses
            // 1.
            int d = "123456789<0=^".indexOf(c);
            for (int i = 0; i < d / 3; i++) {
                key(DOWN);
            }
            for (int i = 0; i < d % 3; i++) {
                key(RIGHT);
            }
            key(OK);
        }
    }

    static String text(int id) {
        // Null when no activity is on top or it has no such view, so callers can poll before the
        // screen exists.
        TextView v = Host.top() == null ? null : (TextView) Host.top().findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    static void waitText(final int id, final String text) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(id));
            }
        });
        // Checked again after the wait, so a timeout fails with both texts shown.
        assertEquals(text, text(id));
    }

    static String image(int id) {
        // Callers match parts of the image address found in the controller's string form.
        return String.valueOf(((SimpleDraweeView) Host.top().findViewById(id)).getController());
    }

    /** Presses the keys and answers the toast they bring. */
    static String toastAfter(int... codes) {
        // Cleared first so an earlier toast is not mistaken for the answer. If no toast appears
        // within ten seconds, null comes back.
        ShadowToast.reset();
        key(codes);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types a coupon code over the kept one in the open redeem panel, confirms, answers the toast. */
    private static String redeem(String code) {
        StringBuilder keys = new StringBuilder();
        // One delete per character already in the field, so the code goes into an empty field; a
        // kept 8-character code costs eight '<' presses.
        for (int i = text(R.id.txtConversionValue).length(); i > 0; i--) {
            keys.append('<');
        }
        type(keys + code);
        // Toasts are cleared after typing and before the confirm, so only the redeem answer is
        // read.
        ShadowToast.reset();
        type("=");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static int seconds(TextView v) {
        // Keeps only the digits, so a text such as 已发送(57) gives 57.
        return Integer.parseInt(v.getText().toString().replaceAll("\\D", ""));
    }
}

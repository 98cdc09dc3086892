/*
 * Robolectric tests of the VIP screens, driven by key presses through helpers shared from
 * AccountTest. The first loads three plans for the device account, whose user name is shown as the
 * guest name 游客, and checks that OK on a plan leads to LoginActivity. The second follows a phone
 * user from the home promotion into the plans and picks the quarterly one. A charge command then
 * goes through CloudStandIn, and the test checks that the account screen is rebuilt with the new
 * VIP term. The third checks PromotionDialog's countdown before a player and which promotions are
 * dropped after the user answers. Host.reset runs after every test.
 */
package com.pelnolio.TvButler.view;

import static com.pelnolio.TvButler.view.AccountTest.BACK;
import static com.pelnolio.TvButler.view.AccountTest.OK;
import static com.pelnolio.TvButler.view.AccountTest.RIGHT;
import static com.pelnolio.TvButler.view.AccountTest.UP;
import static com.pelnolio.TvButler.view.AccountTest.focus;
import static com.pelnolio.TvButler.view.AccountTest.image;
import static com.pelnolio.TvButler.view.AccountTest.key;
import static com.pelnolio.TvButler.view.AccountTest.top;
import static com.pelnolio.TvButler.view.AccountTest.until;
import static com.pelnolio.TvButler.view.AccountTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.dialog.IDialogCallback;
import com.pelnolio.TvButler.dialog.PromotionDialog;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import standin.CloudStandIn;

/** VIP plans, payment, the charge push's refresh and the VIP promotions. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void plansComeFromTheServerAndAGuestIsSentToLogin() {
        AccountTest.device();
        Host.start(VipTopUpActivity.class);
        final TvRecyclerView plans = (TvRecyclerView) top(VipTopUpActivity.class).findViewById(R.id.rvhContent);
        // The plans have loaded only once the adapter holds three items and all three are laid out
        // as child views.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return plans.getAdapter() != null && plans.getAdapter().getItemCount() == 3 && plans.getChildCount() == 3;
            }
        }));
        // The third plan's title image must come from a vip_year_ address.
        assertTrue(String.valueOf(((SimpleDraweeView) plans.getChildAt(2).findViewById(R.id.imvTitle))
                .getController()).contains("vip_year_"));
        // OK on the focused plan as a guest opens LoginActivity, not payment.
        key(OK);
        top(LoginActivity.class);
    }

    @Test
    public void phoneUserSeesThePlansFromTheHomePromotionAndAChargePushRemakesTheAccountScreen() throws Exception {
        Host.connectWifi("Home-WiFi", "0a:1b:2c:3d:4e:5f", "192.168.1.23");
        AccountTest.phoneUser();
        Host.launch();
        top(MainActivity.class);
        // After 1.5 s every shown dialog is inspected: those without imvPromotion are dismissed,
        // and the last one that has it is kept; if none has it, promotion stays null and the next
        // line throws.
        Host.run(1500);
        Dialog promotion = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.imvPromotion) == null) {
                d.dismiss();
            } else {
                promotion = d;
            }
        }
        // The player countdown button is hidden for the home location, unlike the launch_player
        // case in the third test.
        assertEquals(View.GONE, promotion.findViewById(R.id.txtPlayer).getVisibility());
        assertTrue(String.valueOf(((SimpleDraweeView) promotion.findViewById(R.id.imvPromotion)).getController())
                .contains("promotion_home_"));
        // shown while home was being created, its window lies under home's in Robolectric's order,
        // where Host's keys do not reach it: OK is pressed on the dialog itself
        promotion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, OK));
        promotion.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, OK));
        top(VipTopUpActivity.class);
        // BACK from the plans brings home back on top.
        key(BACK);
        top(MainActivity.class);
        // 我的 -> 充值 -> a plan
        key(UP, RIGHT, RIGHT, OK);
        top(UserInfoActivity.class);
        focus(R.id.txtTopUp);
        key(OK);
        top(VipTopUpActivity.class);
        // Waits until the three plans are laid out before moving between them.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TvRecyclerView) Host.top().findViewById(R.id.rvhContent)).getChildCount() == 3;
            }
        }));
        // RIGHT moves from the first plan to the second, the quarterly one at 68.00 for 90 days.
        key(RIGHT, OK);
        top(VipPayActivity.class);
        waitText(R.id.txtPrice, "季度会员  ￥68.00 / 90天");
        assertTrue(image(R.id.imvQRCode).contains("pay_vip_quarter_"));
        // Once opened and confirmed, the home promotion is no longer offered for location home.
        assertNull(MainDatasPresenter.getInstance().getPromotionByLocation("home"));
        // After one more second the payment screen is still on top, and no user-info refresh is
        // pending before the charge.
        Host.run(1000);
        assertEquals(VipPayActivity.class, Host.top().getClass());
        assertFalse(MainApp.getInstance().updateUserInfo);

        // The term carried by the charge runs from today to today plus 90 days, which matches the
        // quarterly plan.
        final String start = LocalDate.now().toString(), end = LocalDate.now().plusDays(90).toString();
        // the cloud stand-in counts the TV once its side of the link is up, which may come after the app's
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return StvClient.getInstance().getConnectStatus()
                        && CloudStandIn.command("charge " + start + " " + end + " 1") == 1;
            }
        }));
        // the payment screens are closed and the account screen is made anew
        top(UserInfoActivity.class);
        // The rebuilt account screen must show the charged term as start 至 end.
        waitText(R.id.txtVipTime, start + " 至 " + end);
        // BACK goes through UpdateUserInfoActivity, which shows the charge welcome image, and then
        // home is back on top.
        key(BACK);
        top(UpdateUserInfoActivity.class);
        assertTrue(image(R.id.imvBackground).contains("welcome_charge_"));
        top(MainActivity.class);
        // Once home is back, both the refresh flag and its type are cleared.
        assertFalse(MainApp.getInstance().updateUserInfo);
        assertEquals("", MainApp.getInstance().updateUserInfoType);
    }

    @Test
    public void promotionBeforeAPlayerWaitsItsDelayAndTheFeedbackDropsSeenOnes() {
        AccountTest.device();
        Host.start(UserInfoActivity.class);
        waitText(R.id.txtUserName, "游客");
        // answers[0] counts confirms and answers[1] counts cancels; they are held in an array so
        // the anonymous callback can change them.
        final int[] answers = new int[2];
        IDialogCallback callback = new IDialogCallback() {
            public void onConfirm() {
                answers[0]++;
            }

            public void onCancel() {
                answers[1]++;
            }
        };
        long shown = System.currentTimeMillis();
        new PromotionDialog().show(Host.top(), callback, "launch_player");
        final TextView player = (TextView) Host.topWindow().findViewById(R.id.txtPlayer);
        // Before a player, the button first counts down (继续观看 4s) and is disabled.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return player.getText().toString().equals("继续观看  4s");
            }
        }));
        assertFalse(player.isEnabled());
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return player.isEnabled();
            }
        }));
        // At least 3500 ms must have passed since show before the button is enabled, so the delay
        // was waited out and not skipped.
        assertTrue(System.currentTimeMillis() - shown >= 3500);
        assertEquals("继续观看", player.getText().toString());
        // RIGHT then OK confirms, so exactly one confirm is counted.
        key(RIGHT, OK);
        assertEquals(1, answers[0]);

        // For the detail location the countdown button is hidden, and BACK then cancels.
        new PromotionDialog().show(Host.top(), callback, "detail");
        assertEquals(View.GONE, Host.topWindow().findViewById(R.id.txtPlayer).getVisibility());
        key(BACK);
        assertTrue(answers[1] > 0);
        // After that feedback, detail's promotion is dropped, yet launch_player's is still there.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return MainDatasPresenter.getInstance().getPromotionByLocation("detail") == null;
            }
        }));
        assertTrue(MainDatasPresenter.getInstance().getPromotionByLocation("launch_player") != null);
        // With nothing left for detail, show calls onConfirm at once (the count goes to 2) and
        // opens no new window, so only one window remains.
        new PromotionDialog().show(Host.top(), callback, "detail");
        assertEquals(2, answers[0]);
        assertEquals(1, Host.windows().size());
    }
}

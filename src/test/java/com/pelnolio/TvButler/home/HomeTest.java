/*
 * Drives the home screen under Robolectric: HomeScreen.open and closeDialogs bring up MainActivity
 * with its start-up dialogs gone, then Host.key sends D-pad, BACK, MENU and ENTER presses to
 * whatever holds focus. Each step is checked through the ViewPager, the focused view, the top
 * activity or window, toasts and the link icon. Bus events and intent extras, given at launch or
 * through onNewIntent, are checked for the screens they open. Host.reset in tearDown clears the
 * shared state after each test, and busEventsAndScreenRules also calls it partway through so its
 * second launch starts cold.
 */
package com.pelnolio.TvButler.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.VoiceInfo;
import com.pelnolio.TvButler.fragment.HomeContentFragment;
import com.pelnolio.TvButler.fragment.MovieContentFragment;
import com.pelnolio.TvButler.fragment.MovieGroupContentFragment;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.CheckUpdateEvent;
import com.pelnolio.TvButler.rxjava.PayEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.utils.CommonUtils;
import com.pelnolio.TvButler.utils.NetworkUtils;
import com.pelnolio.TvButler.view.HistoryVideoActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SearchActivity;
import com.pelnolio.TvButler.view.UpdateActivity;
import com.pelnolio.TvButler.view.UpdateUserInfoActivity;
import com.pelnolio.TvButler.view.UserInfoActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VideoSeasonDetailsActivity;
import com.pelnolio.TvButler.view.VoiceInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** Home screen and launch extras routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Builds a poll condition for Host.waitFor that is true once the imvNetLink drawable was
     * created from res, read through Robolectric's drawable shadow, so a test can wait for the
     * icon to switch images instead of checking it once.
     */
    static Callable<Boolean> icon(final MainActivity main, final int res) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(((ImageView) main.findViewById(R.id.imvNetLink)).getDrawable()).getCreatedFromResId() == res;
            }
        };
    }

    @Test
    public void homeTabsButtonsKeysAndLink() throws Exception {
        final MainActivity main = HomeScreen.open();
        HomeScreen.closeDialogs(1500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // instantiateItem returns the fragment for an index, so these type checks pin which
        // fragment class each of the eight pages uses.
        assertEquals(8, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomeContentFragment);
        // the tab strip has focus; RIGHT walks the tabs and the pages follow
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MovieGroupContentFragment);
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Object movie = pager.getAdapter().instantiateItem(pager, 2);
        assertTrue(movie instanceof MovieContentFragment);
        // Page 2 uses the same MovieContentFragment class as other list pages, and only its
        // media_type argument tells it apart.
        assertEquals("movie", ((MovieContentFragment) movie).getArguments().getString("media_type"));
        // BACK returns to the first tab, then asks before leaving
        Host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, pager.getCurrentItem());
        // On the first tab a second BACK does not finish the activity; focus moves to txtExit on
        // the exit prompt instead.
        Host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(R.id.txtExit, Host.focused().getId());
        // Moving right off txtExit and pressing ENTER dismisses the prompt: the activity's decor
        // view is the top window again and the activity is not finishing.
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertEquals(main.getWindow().getDecorView(), Host.topWindow());
        assertFalse(main.isFinishing());
        // the top buttons: voice, search, user
        Host.key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.lloVoice, Host.focused().getId());
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeScreen.waitTop(VoiceInfoActivity.class));
        // backHome returns to the home screen, so the next RIGHT moves along the same row from the
        // button last used.
        HomeScreen.backHome();
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeScreen.waitTop(SearchActivity.class));
        HomeScreen.backHome();
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertTrue(HomeScreen.waitTop(UserInfoActivity.class));
        HomeScreen.backHome();
        // MENU empties the download folder
        File apk = new File(CommonUtils.getFileDirPath("apk"), "old.apk");
        // createNewFile returning true shows the file did not exist before, so its absence after
        // MENU is caused by the key press.
        assertTrue(apk.createNewFile());
        Host.key(KeyEvent.KEYCODE_MENU);
        assertFalse(apk.exists());
        assertEquals("文件清理完成", ShadowToast.getTextOfLatestToast());
        // the IP address, and the link icon following the TCP connection
        String ip = ((TextView) main.findViewById(R.id.wkd_txt_ip_address)).getText().toString();
        assertFalse(ip.isEmpty());
        assertEquals(NetworkUtils.getIpAddress(main), ip);
        // The icon is polled for up to 10 s because it can still show the unlinked image while the
        // client connects.
        assertTrue(Host.waitFor(icon(main, R.drawable.icon_net_link), 10000));
        // The reconnect count is zeroed before disconnecting, and the test then expects the icon
        // to settle on the unlinked drawable within 5 s.
        StvClient.getInstance().setReconnectNum(0);
        StvClient.getInstance().disconnect();
        assertTrue(Host.waitFor(icon(main, R.drawable.icon_net_link_un), 5000));
    }

    @Test
    public void busEventsAndScreenRules() {
        HomeScreen.open();
        HomeScreen.closeDialogs(1500);
        // Opening the home screen starts SystemStartedServer, which is looked up by its class name
        // in Host.services.
        assertTrue(Host.services.containsKey("com.pelnolio.TvButler.service.SystemStartedServer"));
        RxBus2.getInstance().send(new PayEvent());
        assertTrue(HomeScreen.waitTop(UserInfoActivity.class));
        // The flags are masked because other flags may also be set; only FLAG_ACTIVITY_CLEAR_TOP
        // is required.
        assertTrue((Host.top().getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // a settings "update" request runs the self-update check: its answer is a toast or the update screen
        ShadowToast.reset();
        RxBus2.getInstance().send(new CheckUpdateEvent());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either answer passes, since an update is offered or not depending on the server;
                // ShadowToast.reset just before keeps an older toast from matching.
                return ShadowToast.getTextOfLatestToast() != null || Host.top() instanceof UpdateActivity;
            }
        }, 5000));
        Host.reset();

        // close_voice hides the voice button; the navigation extra picks the tab and its category
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartupTest.splashAsking();
        MainDatasPresenter.getInstance().settings.setClose_voice(1);
        MainActivity second = Host.start(new Intent(Host.app(), MainActivity.class)
                .putExtra("navigation", "电视剧").putExtra("classify", "古装"));
        HomeScreen.closeDialogs(500);
        assertEquals(View.GONE, second.findViewById(R.id.lloVoice).getVisibility());
        ViewPager pager = (ViewPager) second.findViewById(R.id.viewPager);
        // The navigation extra selects index 3, and only that page gets isShowDefault and the
        // classify value; page 2 below keeps isShowDefault false.
        assertEquals(3, pager.getCurrentItem());
        MovieContentFragment tv = (MovieContentFragment) pager.getAdapter().instantiateItem(pager, 3);
        assertTrue(tv.getArguments().getBoolean("isShowDefault"));
        assertEquals("古装", tv.getArguments().getString("classify"));
        MovieContentFragment movie = (MovieContentFragment) pager.getAdapter().instantiateItem(pager, 2);
        assertFalse(movie.getArguments().getBoolean("isShowDefault"));
        // a pending account refresh replaces the home screen when it comes back
        MainApp.getInstance().updateUserInfo = true;
        Host.start(SearchActivity.class).finish();
        assertTrue(HomeScreen.waitTop(UpdateUserInfoActivity.class));
        assertTrue(second.isDestroyed());
    }

    @Test
    public void launchExtrasRouteToTheirScreens() {
        Host.grantStorage();
        // The launch carries both an id/type pair and a detailId/detailType pair; with detailType
        // season it is the season details screen that opens after the splash, which is why the
        // wait is 15 s.
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName())
                .putExtra("id", "t202").putExtra("type", "tv").putExtra("detailId", "s201").putExtra("detailType", "season");
        Host.start(launch);
        VideoSeasonDetailsActivity season = Host.waitForTop(VideoSeasonDetailsActivity.class, 15000);
        assertNotNull(season);
        assertEquals("s201", season.getIntent().getStringExtra("detailId"));
        assertEquals("season", season.getIntent().getStringExtra("detailType"));
        HomeScreen.backHome();
        HomeScreen.closeDialogs(500);

        // onNewIntent: id/type open the details; with an id the voice extra is not used
        VoiceInfo voice = new VoiceInfo();
        // The same VoiceInfo is used twice: alongside an id, where the details screen opens, and
        // then alone, where its action leads to HistoryVideoActivity.
        voice.setAction("view://history");
        Host.start(new Intent(Host.app(), MainActivity.class).putExtra("id", "m103").putExtra("type", "movie")
                .putExtra("voiceInfo", voice));
        VideoDetailsActivity details = Host.waitForTop(VideoDetailsActivity.class, 5000);
        assertEquals("m103", details.getIntent().getStringExtra("id"));
        assertEquals("movie", details.getIntent().getStringExtra("type"));
        HomeScreen.backHome();
        Host.start(new Intent(Host.app(), MainActivity.class).putExtra("voiceInfo", voice));
        assertTrue(HomeScreen.waitTop(HistoryVideoActivity.class));
        HomeScreen.backHome();

        // isCast hands the video to the cast player
        HomeScreen.install("com.keetools.player", 2);
        Host.start(new Intent(Host.app(), MainActivity.class).putExtra("isCast", true)
                .putExtra("videoPath", "http://v.example/a.m3u8").putExtra("title", "投屏片"));
        Intent cast = HomeScreen.sent();
        assertEquals("com.keetools.player", cast.getComponent().getPackageName());
        assertEquals("http://v.example/a.m3u8", cast.getStringExtra("videoPath"));
        assertEquals("投屏片", cast.getStringExtra("title"));
    }
}

/*
 * Opens the details, live TV, season, album and filter screens, either directly with string extras
 * or from the home screen by key presses. Each test waits on a Callable condition passed to
 * Nav.until before asserting texts, visibilities, toasts and intents. The static Callable
 * factories re-read the UI, toasts, HttpStandIn or Host.external on every call, so a wait can see
 * the state change. Play hand-offs are checked by comparing HttpStandIn.playerReports sizes before
 * and after a click. Tests that swap a Constants URL to force a failure put it back, and tearDown
 * calls Host.reset after each test.
 */
package com.pelnolio.TvButler.browse;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.VideoScreeningListPresenter;
import com.pelnolio.TvButler.utils.SPUtils;
import com.pelnolio.TvButler.view.MovieSpecialHorizontalActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VideoScreeningActivity;
import com.pelnolio.TvButler.view.VideoSeasonDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.HttpStandIn;

/** Video details, live TV, season details, album page and filter page. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Extras alternate key and value. For example, open(X, "id", "m101", "type", "movie") puts
     * id=m101 and type=movie, so they must come in pairs.
     */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(Host.app(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Host.start(intent);
    }

    /**
     * True only when the list exists, its adapter holds exactly n items and exactly n children are
     * laid out, so a wait also covers the views being attached. An n of 0 matches an empty list.
     */
    static Callable<Boolean> shown(final Activity a, final int listId, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) a.findViewById(listId);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        };
    }

    /**
     * Takes the last entry of playerReports, so at least one report must already exist, as
     * reported checks first.
     */
    static Map<String, String> lastPlayReport() {
        return HttpStandIn.playerReports().get(HttpStandIn.playerReports().size() - 1);
    }

    /** The click reached the player hand-off: its play report names the video. */
    static Callable<Boolean> reported(final String id, final int before) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing with a count taken before the click stops an older report for the same
                // id from ending the wait. The && also keeps lastPlayReport from running on an
                // empty list.
                return HttpStandIn.playerReports().size() > before && id.equals(lastPlayReport().get("media_id"));
            }
        };
    }

    @Test
    public void detailsShowTheVideoAndItsSourcesWithTheSavedOnePreselected() {
        // The installed lebo package and a saved KEY_SOURCE_SITE of xingkong give two sources,
        // with xingkong expected to be preselected at position 1.
        Host.install("com.lebo.video", 3, "1.2.0", new File("lebo.apk"));
        SPUtils.putString("KEY_SOURCE_SITE", "xingkong");
        VideoDetailsActivity a = open(VideoDetailsActivity.class, "id", "m101", "type", "movie");
        assertTrue(Nav.until(shown(a, R.id.hrvSource, 2)));
        assertEquals("星河远航", Nav.text(a.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("8.6分", Nav.text(a.getWindow().getDecorView(), R.id.txtScore));
        assertEquals("王晨", Nav.text(a.getWindow().getDecorView(), R.id.txtDirectors));
        assertEquals("李远,赵一帆", Nav.text(a.getWindow().getDecorView(), R.id.txtActors));
        assertEquals("2021", Nav.text(a.getWindow().getDecorView(), R.id.txtYear));
        RecyclerView sources = Nav.list(a, R.id.hrvSource);
        View lebo = sources.getChildAt(0), xingkong = sources.getChildAt(1);
        assertEquals(1, Nav.position());
        assertEquals("乐看影视", Nav.text(lebo, R.id.txtSource));
        // The selected source shows its rloShade: it is GONE on lebo and VISIBLE on xingkong,
        // which also shows its bubble text.
        assertEquals(View.GONE, lebo.findViewById(R.id.rloShade).getVisibility());
        assertEquals("星空播放器", Nav.text(xingkong, R.id.txtSource));
        assertEquals(View.VISIBLE, xingkong.findViewById(R.id.rloShade).getVisibility());
        assertEquals("流畅", Nav.text(xingkong, R.id.bubbleView));
        assertEquals(View.VISIBLE, xingkong.findViewById(R.id.bubbleView).getVisibility());
        // At most two UP presses, stopping as soon as txtIntro has focus.
        for (int i = 0; i < 2 && Host.focused().getId() != R.id.txtIntro; i++) {
            Nav.keys(KEYCODE_DPAD_UP);
        }
        Nav.keys(KEYCODE_DPAD_CENTER);
        // CENTER on the intro opens a window whose txtIntro holds the full text, and BACK closes
        // it before moving down to the sources again.
        assertTrue(Nav.text(Host.topWindow(), R.id.txtIntro).startsWith("一艘殖民飞船"));
        Nav.keys(KEYCODE_BACK);
        for (int i = 0; i < 2 && !sources.hasFocus(); i++) {
            Nav.keys(KEYCODE_DPAD_DOWN);
        }
        // LEFT moves the selection from xingkong to lebo at position 0. CENTER must then produce a
        // new play report for m101.
        Nav.keys(KEYCODE_DPAD_LEFT);
        assertEquals(0, Nav.position());
        int reports = HttpStandIn.playerReports().size();
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(reported("m101", reports)));
    }

    /**
     * A site without a player gets the stand-in tile and only the download tip; an unknown video
     * closes the details; an unknown season keeps its page open, a failed request closes it.
     */
    @Test
    public void unknownSiteVideoOrSeasonAndFailedRequests() {
        VideoDetailsActivity a = open(VideoDetailsActivity.class, "id", "m105", "type", "movie");
        assertTrue(Nav.until(shown(a, R.id.hrvSource, 2)));
        // m105's second source is yunbo. Its label is the raw site name and its bubble is the
        // third-party tag, and clicking it only toasts the install hint.
        View yunbo = Nav.list(a, R.id.hrvSource).getChildAt(1);
        assertEquals("yunbo", Nav.text(yunbo, R.id.txtSource));
        assertEquals("第三方应用", Nav.text(yunbo, R.id.bubbleView));
        assertEquals(View.VISIBLE, yunbo.findViewById(R.id.rloShade).getVisibility());
        Nav.keys(KEYCODE_DPAD_RIGHT);
        assertEquals(1, Nav.position());
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertEquals("没有可用的播放器，请在设置-第三方应用中安装", ShadowToast.getTextOfLatestToast());
        // For an unknown id the activity must finish itself, seen through isDestroyed, after
        // toasting the missing-video message.
        final VideoDetailsActivity missing = open(VideoDetailsActivity.class, "id", "m999", "type", "movie");
        assertTrue(Nav.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return missing.isDestroyed();
            }
        }));
        assertEquals("没有这部影片: m999/movie", ShadowToast.getTextOfLatestToast());
        // A zongyi item opened with autoPlay shows its title and must still be the top activity
        // afterwards.
        VideoDetailsActivity none = Host.start(new Intent(Host.app(), VideoDetailsActivity.class)
                .putExtra("id", "z403").putExtra("type", "zongyi").putExtra("autoPlay", true));
        assertTrue(Nav.until(title(none, "待播节目")));
        assertSame(none, Host.top());
        // An unknown season toasts the failure, but its page must not finish.
        VideoSeasonDetailsActivity season = open(VideoSeasonDetailsActivity.class, "detailId", "s999");
        assertTrue(Nav.until(toast("获取数据失败:没有找到 s999")));
        assertTrue(!season.isFinishing());
        // The season URL is swapped for a local one so the request fails. finally restores it even
        // if the wait fails, and the failed page must be destroyed.
        String url = Constants.get_season_data;
        Constants.get_season_data = "http://127.0.0.1:9/service/getSeasonData";
        try {
            final VideoSeasonDetailsActivity failed = open(VideoSeasonDetailsActivity.class, "detailId", "s201");
            assertTrue(Nav.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return failed.isDestroyed();
                }
            }));
        } finally {
            Constants.get_season_data = url;
        }
    }

    @Test
    public void liveTvStartsTheDefaultLivePlayerOrOffersItsDownload() {
        // With com.hd.zhibo at version code 2 installed, the live TV entry launches its
        // LiveActivity, recorded as the first Host.external intent.
        Host.install("com.hd.zhibo", 2, "3.1", new File("zhibo.apk"));
        Nav.home();
        Nav.keys(KEYCODE_DPAD_DOWN);
        assertEquals("电视直播", Nav.text(Nav.item(), R.id.txtTitle));
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(installs(1)));
        assertEquals("com.hd.zhibo.LiveActivity", Host.external.get(0).getComponent().getClassName());
        // KEY_ZHIBO_DEFAULT 1 picks the other live player, which is not installed here. A download
        // dialog opens, and the second external intent points at com.qing.zhibo.apk.
        SPUtils.putInt("KEY_ZHIBO_DEFAULT", 1);
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(installs(2)));
        assertEquals("正在下载轻直播", Nav.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtTitle));
        assertTrue(Host.external.get(1).getData().getPath().endsWith("com.qing.zhibo.apk"));
        // Back on default 0, but com.hd.zhibo is now at version code 1. The click then gives a
        // third intent that downloads com.hd.zhibo.apk instead of launching.
        SPUtils.putInt("KEY_ZHIBO_DEFAULT", 0);
        Host.install("com.hd.zhibo", 1, "3.0", new File("zhibo.apk"));
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(installs(3)));
        assertTrue(Host.external.get(2).getData().getPath().endsWith("com.hd.zhibo.apk"));
    }

    /**
     * Counts every intent in Host.external, launches and downloads alike, so n is cumulative over
     * the test.
     */
    static Callable<Boolean> installs(final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.external.size() == n;
            }
        };
    }

    @Test
    public void seasonPageShowsTheChosenSeasonsDetailsAndSources() {
        Nav.home();
        // Three RIGHT presses reach the tab whose navigation extra is 电视剧. DOWN then RIGHT focuses
        // 山河故人, whose click opens the season page for s201.
        Nav.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        Host.run(1500);
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
        assertEquals("山河故人", Nav.text(Nav.item(), R.id.txtTitle));
        Nav.keys(KEYCODE_DPAD_CENTER);
        final VideoSeasonDetailsActivity a = Nav.top(VideoSeasonDetailsActivity.class);
        assertEquals("s201", a.getIntent().getStringExtra("detailId"));
        assertEquals("电视剧", a.getIntent().getStringExtra("navigation"));
        // Three seasons are listed and the first is shown first. DOWN switches the title and intro
        // to the second season.
        assertTrue(Nav.until(shown(a, R.id.vrvMovie, 3)));
        assertTrue(Nav.until(title(a, "山河故人 第一季")));
        assertEquals("乱世之中，两位少年立誓守护故乡山河。", intro(a));
        Nav.keys(KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(title(a, "山河故人 第二季")));
        assertEquals("十年后，故人重逢，旧誓再起波澜。", intro(a));
        // The second season has one source. CENTER on it must report t202 with detail_id s201 and
        // detail_type season.
        assertEquals(1, Nav.list(a, R.id.hrvSource).getAdapter().getItemCount());
        int reports = HttpStandIn.playerReports().size();
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(reported("t202", reports)));
        assertEquals("s201", lastPlayReport().get("detail_id"));
        assertEquals("season", lastPlayReport().get("detail_type"));
    }

    /** The text of the intro dialog that a click on the intro opens; BACK closes it again. */
    private static String intro(Activity a) {
        // Clicks the view directly, so it works wherever focus is. The text is read from the top
        // window before BACK dismisses it.
        a.findViewById(R.id.txtIntro).performClick();
        String text = Nav.text(Host.topWindow(), R.id.txtIntro);
        Nav.keys(KEYCODE_BACK);
        return text;
    }

    static Callable<Boolean> title(final Activity a, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads txtTitle from the decor view on every call, so a title that arrives late
                // still ends the wait.
                return title.equals(Nav.text(a.getWindow().getDecorView(), R.id.txtTitle));
            }
        };
    }

    @Test
    public void albumPageFollowsFocusAndOpensDetails() {
        MovieSpecialHorizontalActivity a = open(MovieSpecialHorizontalActivity.class, "id", "a1", "navigation", "精选");
        assertTrue(Nav.until(shown(a, R.id.rvhContent, 4)));
        View page = a.getWindow().getDecorView();
        // Album a1 shows four items. The info text is title and synopsis joined by a newline, and
        // the background controller's string names the focused item's poster.
        assertEquals("星河远航\n殖民飞船穿越未知星域。", Nav.text(page, R.id.txtInfo));
        assertTrue(String.valueOf(((SimpleDraweeView) a.findViewById(R.id.imvBackground)).getController()).contains("poster_m101"));
        // RIGHT moves focus to m105, and both the info text and the background follow it.
        Nav.keys(KEYCODE_DPAD_RIGHT);
        assertEquals("深海回声\n来自海底的神秘信号。", Nav.text(page, R.id.txtInfo));
        assertTrue(String.valueOf(((SimpleDraweeView) a.findViewById(R.id.imvBackground)).getController()).contains("poster_m105"));
        Nav.keys(KEYCODE_DPAD_CENTER);
        Intent details = Nav.top(VideoDetailsActivity.class).getIntent();
        assertEquals("m105", details.getStringExtra("id"));
        assertEquals("movie", details.getStringExtra("type"));
        assertEquals("精选", details.getStringExtra("navigation"));
        // The empty album a0 must show an empty list and still be the top activity 500 ms later.
        MovieSpecialHorizontalActivity empty = open(MovieSpecialHorizontalActivity.class, "id", "a0");
        assertTrue(Nav.until(shown(empty, R.id.rvhContent, 0)));
        Host.run(500);
        assertSame(empty, Host.top());
    }

    @Test
    public void filterPagePagesTheLibraryAsFiltersChange() {
        VideoScreeningActivity a = open(VideoScreeningActivity.class, "key", "电影", "data", "地区=全部,分类=全部,年代=全部");
        // The grid holds 3 filter rows ahead of the results, so 3 + 6 means six results on the
        // first page.
        assertTrue(Nav.until(shown(a, R.id.trvContentView, 3 + 6)));
        RecyclerView grid = Nav.list(a, R.id.trvContentView);
        assertEquals("地区", Nav.text(grid.getChildAt(0), R.id.txtLabel));
        // RIGHT then CENTER picks another value in the focused filter row, leaving 4 results.
        // Child 6 is the fourth result (3 filter rows plus index 3).
        Nav.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(shown(a, R.id.trvContentView, 3 + 4)));
        assertEquals("笑满人间", Nav.text(grid.getChildAt(6), R.id.txtTitle));
        // Moving down past the four results reaches the end, which is announced by the all-loaded
        // toast.
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(toast("数据全部加载完成")));
        // Back up in the filter row, two LEFT presses and CENTER restore six results. Three DOWN
        // presses then load the next page for 8 in all, the last at child 10.
        Nav.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(shown(a, R.id.trvContentView, 3 + 6)));
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(shown(a, R.id.trvContentView, 3 + 8)));
        assertEquals("午夜列车", Nav.text(grid.getChildAt(10), R.id.txtTitle));
        // A second filter page opened with key 电视剧 shows that key as its title.
        VideoScreeningActivity tv = open(VideoScreeningActivity.class, "key", "电视剧", "data", "地区=中国,分类=全部,年代=全部");
        assertEquals("电视剧", Nav.text(tv.getWindow().getDecorView(), R.id.txtTitle));
        // a load-more that fails is asked for again by the next one
        final VideoScreeningListPresenter presenter = new VideoScreeningListPresenter("电影");
        ICallbackPresenter ignore = new ICallbackPresenter() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onRemove(int a, int b) {
            }
        };
        presenter.refreshData("地区=全部,分类=全部,年代=全部", ignore);
        Host.run(1000);
        String server = Constants.search_media_Library;
        // The library URL is swapped so this load-more fails, then restored before the retry. The
        // retry must bring datas to 8: 6 from the refresh plus the 2 the failed call missed.
        Constants.search_media_Library = "http://127.0.0.1:1/";
        presenter.loadMoreData("地区=全部,分类=全部,年代=全部", ignore);
        Host.run(1000);
        Constants.search_media_Library = server;
        presenter.loadMoreData("地区=全部,分类=全部,年代=全部", ignore);
        assertTrue(Nav.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return presenter.datas.size() == 8;
            }
        }));
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares only the latest toast, so a matching toast followed by any other no
                // longer counts.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}

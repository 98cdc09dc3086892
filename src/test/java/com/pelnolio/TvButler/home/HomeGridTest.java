/*
 * Exercises the home grid. It checks the view holder class of each of the first eleven tiles,
 * their spans, and what OK does on each. It also covers the video tile's delayed preview, the
 * fallback to placeholders for unknown tile types, and the banner carousel's timing. The tests
 * rely on the tile positions of the home page data and on HomeScreen for launching, closing
 * dialogs and pressing tiles.
 */
package com.pelnolio.TvButler.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.HomeBannerAdapter;
import com.pelnolio.TvButler.adapter.HomeVideoAdapter;
import com.pelnolio.TvButler.adapter.HomeZhiboAdapter;
import com.pelnolio.TvButler.adapter.IconAndTextAdapter;
import com.pelnolio.TvButler.adapter.ImageAdapter;
import com.pelnolio.TvButler.adapter.ImageAndTextAdapter;
import com.pelnolio.TvButler.adapter.PlaceholderAdapter;
import com.pelnolio.TvButler.adapter.QRCodeAdapter;
import com.pelnolio.TvButler.adapter.lastVideoAdapter;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.view.BannerActivity;
import com.pelnolio.TvButler.view.HistoryVideoActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SettingActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Home grid and banner screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Only works for positions that are laid out; otherwise findViewHolderForAdapterPosition gives
     * null and this throws.
     */
    static View tile(TvRecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Polls the description text of the tile at position 1, which uses lastVideoAdapter.
     */
    static Callable<Boolean> lastWatched(final TvRecyclerView grid, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) tile(grid, 1).findViewById(R.id.txtDescribe)).getText().toString());
            }
        };
    }

    @Test
    public void everyTileAndAction() {
        // A new device id gives no history, so the last-watched tile starts with its plain label.
        HomeScreen.freshDevice();
        // Installing com.hd.zhibo gives the live TV tile an app to start.
        HomeScreen.install("com.hd.zhibo", 2);
        MainActivity main = HomeScreen.open();
        HomeScreen.closeDialogs(1500);
        TvRecyclerView grid = HomeScreen.grid(main);
        Class<?>[] types = {HomeVideoAdapter.class, lastVideoAdapter.class, HomeZhiboAdapter.class, HomeBannerAdapter.class,
                ImageAndTextAdapter.class, ImageAdapter.class, IconAndTextAdapter.class, IconAndTextAdapter.class,
                IconAndTextAdapter.class, QRCodeAdapter.class, ImageAndTextAdapter.class};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], grid.findViewHolderForAdapterPosition(i).getClass());
        }
        // spans: 2x2 video, 2 columns x 1 row last watched, 1 column x 2 rows live TV, 1x1 detail
        int unit = tile(grid, 4).getWidth();
        assertEquals(tile(grid, 0).getWidth(), tile(grid, 0).getHeight());
        assertTrue(tile(grid, 0).getWidth() > 2 * unit);
        assertEquals(tile(grid, 0).getWidth(), tile(grid, 1).getWidth());
        assertEquals(unit, tile(grid, 1).getHeight());
        assertEquals(unit, tile(grid, 2).getWidth());
        assertEquals(tile(grid, 0).getHeight(), tile(grid, 2).getHeight());

        // entering the grid jumps to the live TV tile; OK starts the default live player
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN from the tab row lands on the live TV tile at position 2, not the first tile.
        assertEquals(tile(grid, 2), Host.focused());
        Host.key(KeyEvent.KEYCODE_ENTER);
        assertEquals("com.hd.zhibo", HomeScreen.sent().getComponent().getPackageName());

        // no history yet: the last-watched tile says so
        assertTrue(Host.waitFor(lastWatched(grid, "上次观看"), 1000));
        HomeScreen.press(grid, 1);
        assertEquals("没有观看记录", ShadowToast.getTextOfLatestToast());
        // a saved watch shows on the tile and opens from it
        MainDatasPresenter.getInstance().saveHistoryVideo(new Gson().fromJson(
                "{\"media_id\":\"m102\",\"media_type\":\"movie\",\"title\":\"长街追影\",\"small_poster\":\"\"}", VideoDetails.class));
        // The saved play reaches the tile within 5 s, and pressing the tile then opens details for
        // m102.
        assertTrue(Host.waitFor(lastWatched(grid, "上次观看\n长街追影"), 5000));
        HomeScreen.press(grid, 1);
        VideoDetailsActivity details = Host.waitForTop(VideoDetailsActivity.class, 5000);
        assertEquals("m102", details.getIntent().getStringExtra("id"));
        HomeScreen.backHome();

        // Tile 5 opens details for t204 of type tv, tile 6 opens history, tile 7 opens settings,
        // and tile 8 only shows a toast.
        HomeScreen.press(grid, 5);
        details = Host.waitForTop(VideoDetailsActivity.class, 5000);
        assertEquals("t204", details.getIntent().getStringExtra("id"));
        assertEquals("tv", details.getIntent().getStringExtra("type"));
        HomeScreen.backHome();
        HomeScreen.press(grid, 6);
        assertTrue(HomeScreen.waitTop(HistoryVideoActivity.class));
        HomeScreen.backHome();
        HomeScreen.press(grid, 7);
        assertTrue(HomeScreen.waitTop(SettingActivity.class));
        HomeScreen.backHome();
        HomeScreen.press(grid, 8);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("一键优化完成"));

        // the video tile goes full screen on OK, BACK returns
        HomeScreen.press(grid, 0);
        // isFullPlay is set on OK. BACK hides the full-screen view but keeps MainActivity on top
        // instead of leaving it.
        assertTrue(main.isFullPlay);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lloFullVideo).getVisibility());
        Host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, main.findViewById(R.id.lloFullVideo).getVisibility());
        assertEquals(main, Host.top());
    }

    @Test
    public void videoTileStartsAfterThreeSecondsAndUnknownTilesArePlaceholders() {
        MainActivity main = HomeScreen.open();
        HomeScreen.closeDialogs(1000);
        // an unknown tile type coming with the next bind
        HomeGrid odd = new Gson().fromJson("{\"grid_type\":\"future_tile\",\"onclick\":\"\",\"title\":\"新玩法\",\"row_width\":1,\"colwidth\":1}", HomeGrid.class);
        // Replaces the presenter's grid at index 10. notifyItemChanged then rebinds it, and
        // Host.pump runs the rebind.
        MainDatasPresenter.getInstance().homePage.getGrids().set(10, odd);
        TvRecyclerView grid = HomeScreen.grid(main);
        grid.getAdapter().notifyItemChanged(10);
        Host.pump();
        // An unknown grid_type falls back to PlaceholderAdapter but still shows the tile's title.
        assertEquals(PlaceholderAdapter.class, grid.findViewHolderForAdapterPosition(10).getClass());
        assertEquals("新玩法", ((TextView) tile(grid, 10).findViewById(R.id.txtTitle)).getText().toString());

        // DOWN lands on tile 2, and LEFT moves to the video tile at 0.
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(KeyEvent.KEYCODE_DPAD_LEFT);
        View video = tile(grid, 0);
        assertEquals(video, Host.focused());
        // The preview surface is hidden at first focus. It must become visible within 5 s; the
        // condition re-reads the grid from the top activity on each poll.
        assertEquals(View.GONE, video.findViewById(R.id.surfaceView).getVisibility());
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tile(HomeScreen.grid((MainActivity) Host.top()), 0).findViewById(R.id.surfaceView).getVisibility() == View.VISIBLE;
            }
        }, 5000));
        // While the preview plays the title image is hidden. Moving focus away stops the preview
        // and brings the title back at once.
        assertEquals(View.GONE, video.findViewById(R.id.imvTitle).getVisibility());
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.GONE, video.findViewById(R.id.surfaceView).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.imvTitle).getVisibility());
    }

    @Test
    public void bannerTileOpensTheCarousel() {
        MainActivity main = HomeScreen.open();
        HomeScreen.closeDialogs(1000);
        TvRecyclerView grid = HomeScreen.grid(main);
        Host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        Host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // On the banner tile, focus rests on its inner lloFocusView rather than on the item view.
        assertEquals(tile(grid, 3).findViewById(R.id.lloFocusView), Host.focused());
        Host.key(KeyEvent.KEYCODE_ENTER);
        BannerActivity banner = Host.waitForTop(BannerActivity.class, 5000);
        assertNotNull(banner);
        HomeGrid data = (HomeGrid) banner.getIntent().getSerializableExtra("data");
        // The tile passes three comma-separated entries. The pager has 5 pages and starts on page
        // 1.
        assertEquals(3, data.getData().split(",").length);
        ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // No change is allowed by 4900 ms, but the pager moves by 5100 ms, then one more page
        // after another 5 s. The carousel therefore turns at about 5 s intervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, pager.getCurrentItem());
    }
}

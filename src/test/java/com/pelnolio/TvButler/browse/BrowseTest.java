/*
 * Drives the app under Robolectric with D-pad key events through the Nav and Host helpers, then
 * asserts the screens, item tags and intent extras reached from the home screen's tabs. Most tests
 * start from Nav.home, give loading time with Host.run, or wait on a condition with Nav.until
 * before asserting. The classify test instead calls MovieContentFragmentPresenter directly and
 * records each callback as a string. tearDown calls Host.reset after every test, and the private
 * helpers walk view trees depth-first.
 */
package com.pelnolio.TvButler.browse;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.adapter.CommonBaseHolder;
import com.pelnolio.TvButler.entity.CommonLayoutBlock;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MovieContentFragmentPresenter;
import com.pelnolio.TvButler.view.MovieSpecialHorizontalActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;
import com.pelnolio.TvButler.view.VideoListCommonActivity;
import com.pelnolio.TvButler.view.VideoScreeningActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Category browsing and server-laid-out pages, from the home screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @After
    public void tearDown() {
        // @After runs even when a test fails, so Host.reset follows every test's navigation.
        Host.reset();
    }

    @Test
    public void movieTabPagesItsCategoryGridAndOpensDetails() {
        // Two RIGHT presses reach the tab whose first category item is 全部, and Host.run(1500)
        // gives its content time to load before moving down.
        Nav.home();
        Nav.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        Host.run(1500);
        Nav.keys(KEYCODE_DPAD_DOWN);
        assertEquals("全部", Nav.text(Nav.item(), R.id.txtTitle));
        Nav.keys(KEYCODE_DPAD_RIGHT);
        // The focused item's parent is the content grid, and its first page holds 6 items.
        RecyclerView grid = (RecyclerView) Nav.item().getParent();
        assertEquals(R.id.vRContentView, grid.getId());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Moving down from the first row is expected to load the next page, raising the count to
        // 8, which Nav.until waits for.
        Nav.keys(KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(Nav.count(grid, 8)));
        Nav.keys(KEYCODE_DPAD_RIGHT);
        Host.run(1000);
        assertEquals(8, grid.getAdapter().getItemCount());
        // After the second page has loaded, the focused item is the one whose details carry id
        // m107.
        assertEquals("城南旧梦", Nav.text(Nav.item(), R.id.txtTitle));
        Nav.keys(KEYCODE_DPAD_CENTER);
        // The details intent carries the tab and category that the click came from, as the
        // navigation and classify extras.
        Intent details = Nav.top(VideoDetailsActivity.class).getIntent();
        assertEquals("m107", details.getStringExtra("id"));
        assertEquals("movie", details.getStringExtra("type"));
        assertEquals("电影", details.getStringExtra("navigation"));
        assertEquals("全部", details.getStringExtra("classify"));
    }

    /** Only the latest category's reply fills the grid; paging ends at the first empty page; a refused category fails. */
    @Test
    public void classifyPagingKeepsTheLatestCategory() {
        Nav.init();
        // The presenter is used without any UI. record turns each success into datas.size() plus "
        // all" when isAllData is set, and each failure into its message.
        final MovieContentFragmentPresenter presenter = new MovieContentFragmentPresenter("movie");
        final List<String> calls = new ArrayList<>();
        ICallbackPresenter record = new ICallbackPresenter() {
            @Override
            public void onSuccess(Object o) {
                calls.add(presenter.datas.size() + (presenter.isAllData ? " all" : ""));
            }

            @Override
            public void onFailure(String message) {
                calls.add(message);
            }

            @Override
            public void onRemove(int a, int b) {
            }
        };
        // Two refreshes are sent back to back. Only the 科幻 reply may be reported, so calls starts
        // with a single "2", then "2 all" once the next page comes back empty.
        presenter.refreshData("动作", record);
        presenter.refreshData("科幻", record);
        Host.run(1000);
        presenter.loadMoreData("科幻", record);
        Host.run(1000);
        // A refused category reports through onFailure and leaves datas as it was, so index 1 is
        // still m105.
        presenter.refreshData("武侠", record);
        Host.run(1000);
        assertEquals(Arrays.asList("2", "2 all", "没有这个分类: movie/武侠"), calls);
        assertEquals("m105", presenter.datas.get(1).getMedia_id());
        // a load-more that fails is asked for again by the next one
        presenter.refreshData("全部", record);
        Host.run(1000);
        // The classify URL is saved and pointed at a local port so that the next load-more fails.
        String server = Constants.load_classify_media;
        Constants.load_classify_media = "http://127.0.0.1:1/";
        presenter.loadMoreData("全部", record);
        Host.run(1000);
        // The URL is restored before the second load-more. Its reported size of 8 is the 6 from
        // the refresh plus the 2 that the failed call did not deliver.
        Constants.load_classify_media = server;
        presenter.loadMoreData("全部", record);
        Host.run(1000);
        assertEquals("8", calls.get(calls.size() - 1));
    }

    @Test
    public void featuredTabShowsEveryBlockTypeAndRunsTheBlocksActions() {
        // One RIGHT press from home reaches the featured tab, whose blocks load during
        // Host.run(1500).
        Nav.home();
        Nav.keys(KEYCODE_DPAD_RIGHT);
        Host.run(1500);
        Set<String> holders = new TreeSet<>();
        // Six DOWN presses scroll the page. At each step the holders of every RecyclerView on
        // screen are collected, because off-screen holders are not attached children.
        for (int i = 0; i < 6; i++) {
            Nav.keys(KEYCODE_DPAD_DOWN);
            collect(Host.top().getWindow().getDecorView(), holders);
            // While focus sits on block 123, block 121's layout data must already hold its poster
            // image.
            if (Nav.item().getTag().equals(123)) {
                assertTrue(CommonLayoutBlock.findCommonLayoutModelById(121).getLayout_data().getString("image").endsWith("poster_k601_1280x720.png"));
            }
        }
        // 16 distinct CommonBaseHolder subclasses must have appeared, and the set itself is the
        // failure message.
        assertEquals(holders.toString(), 16, holders.size());
        // Focus ends on block 125, whose click opens the album page for a1 with the tab name as
        // navigation.
        assertEquals(125, Nav.item().getTag());
        Nav.keys(KEYCODE_DPAD_CENTER);
        Intent album = Nav.top(MovieSpecialHorizontalActivity.class).getIntent();
        assertEquals("a1", album.getStringExtra("id"));
        assertEquals("精选", album.getStringExtra("navigation"));
    }

    @Test
    public void blockOpensVideoListCommonActivityWhoseBlocksOpenTheirScreens() {
        Nav.home();
        Nav.keys(KEYCODE_DPAD_RIGHT);
        Host.run(1500);
        // This key path reaches block 110, which opens VideoListCommonActivity with page_name
        // topics.
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        assertEquals(110, Nav.item().getTag());
        Nav.keys(KEYCODE_DPAD_CENTER);
        VideoListCommonActivity list = Nav.top(VideoListCommonActivity.class);
        assertEquals("topics", list.getIntent().getStringExtra("page_name"));
        // The test waits for 4 items in that activity's list, then RIGHT focuses block 203, a link
        // to album a2.
        assertTrue(Nav.until(Nav.count(Nav.list(list, R.id.trvContentView), 4)));
        Nav.keys(KEYCODE_DPAD_RIGHT);
        assertEquals(203, Nav.item().getTag());
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertEquals("a2", Nav.top(MovieSpecialHorizontalActivity.class).getIntent().getStringExtra("id"));
        // BACK returns to the list activity, and the next block down opens the filter page with
        // every filter set to 全部.
        Nav.keys(KEYCODE_BACK);
        Nav.top(VideoListCommonActivity.class);
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        Intent screening = Nav.top(VideoScreeningActivity.class).getIntent();
        assertEquals("地区=全部,分类=全部,年代=全部", screening.getStringExtra("data"));
    }

    /** A top-level block of VideoListCommonActivity finds its own view: its focus stops its banner turning. */
    @Test
    public void videoListCommonActivityRunsTheFocusActionsOfItsBlocks() {
        Nav.home();
        // The activity is opened directly with page_name featured. 12 items must show, and focus
        // starts on block 102, which contains a ViewPager banner.
        VideoListCommonActivity list = Host.start(new Intent(Host.app(), VideoListCommonActivity.class).putExtra("page_name", "featured"));
        assertTrue(Nav.until(Nav.count(Nav.list(list, R.id.trvContentView), 12)));
        assertEquals(102, Nav.item().getTag());
        ViewPager pager = pager(Nav.item());
        // With focus on the block, the pager is on item 1 after 6000 ms. Once RIGHT moves focus
        // away, the same wait brings it to 2, so the turning depends on where focus is.
        Host.run(6000);
        assertEquals(1, pager.getCurrentItem());
        Nav.keys(KEYCODE_DPAD_RIGHT);
        Host.run(6000);
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Depth-first search for the first ViewPager at or below v, checking v itself first. Returns
     * null when there is none.
     */
    private static ViewPager pager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations and
        // is never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Adds the simple class name of each attached CommonBaseHolder in every RecyclerView under v.
     * It recurses into all children, so lists nested inside list items are reached too, and the
     * Set drops duplicates.
     */
    private static void collect(View v, Set<String> out) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder instanceof CommonBaseHolder) {
                    out.add(holder.getClass().getSimpleName());
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

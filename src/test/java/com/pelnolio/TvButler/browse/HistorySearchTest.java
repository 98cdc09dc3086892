/*
 * Drives the app under Robolectric with remote-control keys to check watch history and search. For
 * history, plays are saved through MainDatasPresenter.saveHistoryVideo. The home tile and the
 * history screen must then list them newest first, and at most fifty are kept, each video once.
 * For search, the tests cover typing on the key grid, paging results, delete and clear, the
 * no-data state, and dropping replies that arrive late. The play helper only works after
 * countChanges has subscribed, because it waits for the history tile's refresh count to rise.
 */
package com.pelnolio.TvButler.browse;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HistoryVideo;
import com.pelnolio.TvButler.entity.VideoDetails;
import com.pelnolio.TvButler.fragment.HomeContentFragment;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.rxjava.HomeGridChangeEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.view.HistoryVideoActivity;
import com.pelnolio.TvButler.view.MainActivity;
import com.pelnolio.TvButler.view.SearchActivity;
import com.pelnolio.TvButler.view.VideoDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.functions.Consumer;

/** Watch history and search. */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchTest {
    /**
     * Counts refresh events for the history tile. play compares it before and after a save, so a
     * save only passes once its own refresh has arrived. JUnit makes a new instance per test, so
     * the count starts at zero in each test.
     */
    private final AtomicInteger changes = new AtomicInteger();

    @After
    public void tearDown() {
        Host.reset();
    }

    /** Saves a play the way the details screens do, and waits for the home tile's refresh event. */
    private void play(String id, String type, String title) {
        // Taking the count before saving means a refresh left over from an earlier play cannot end
        // this wait early.
        final int before = changes.get();
        // Gson parses this concatenated JSON leniently, so unquoted keys and single-quoted values
        // are read. An id, type or title containing a single quote would break the parse.
        MainDatasPresenter.getInstance().saveHistoryVideo(new Gson().fromJson(
                "{media_id:'" + id + "',media_type:'" + type + "',title:'" + title + "',small_poster:'p.png'}", VideoDetails.class));
        // If no refresh arrives within Nav.until's 8 seconds, the test fails here instead of going
        // on with stale tile text.
        assertTrue(Nav.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return changes.get() > before;
            }
        }));
    }

    private void countChanges() {
        // Must be called before the first play, or every play times out waiting for a count that
        // never moves.
        RxBus2.getInstance().toObservable(HomeGridChangeEvent.class).subscribe(new Consumer<HomeGridChangeEvent>() {
            @Override
            public void accept(HomeGridChangeEvent e) {
                // Only events for HomeContentFragment.historyPosition count, so refreshes of other
                // tiles cannot end a play wait.
                if (e.getPosition() == HomeContentFragment.historyPosition) {
                    changes.incrementAndGet();
                }
            }
        });
    }

    private static String serverHistory() throws Exception {
        // Reads the history stored for this tvid through the app's load service. This lets the
        // clear be checked where it is stored, not only on screen.
        try (InputStream in = new URL("http://127.0.0.1:18090/service/loadLocalData?tvid=" + MainApp.getInstance().getTvid()).openStream()) {
            // The "\\A" delimiter makes next() return the whole response as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Builds a condition for Nav.until that holds once the TextView with id under root shows
     * exactly text. This lets tests wait for asynchronous binds.
     */
    private static Callable<Boolean> text(final View root, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(Nav.text(root, id));
            }
        };
    }

    @Test
    public void historyListsPlaysNewestFirstOpensThemAndMenuClearsIt() throws Exception {
        // Subscribing first lets both plays below see their refresh events.
        countChanges();
        Nav.home();
        play("m102", "movie", "长街追影");
        play("m104", "movie", "笑满人间");
        // DOWN moves focus from the tab row into the grid, so Nav.item finds a grid tile.
        Nav.keys(KEYCODE_DPAD_DOWN);
        RecyclerView grid = (RecyclerView) Nav.item().getParent();
        // The tile must name the newer play, m104, not m102.
        assertTrue(Nav.until(text(grid.findViewHolderForAdapterPosition(HomeContentFragment.historyPosition).itemView,
                R.id.txtDescribe, "上次观看\n笑满人间")));
        // This key path lands on the tile titled as the history screen, which the next line checks
        // before pressing OK.
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertEquals("观看历史", Nav.text(Nav.item(), R.id.txtTitle));
        Nav.keys(KEYCODE_DPAD_CENTER);
        HistoryVideoActivity history = Nav.top(HistoryVideoActivity.class);
        RecyclerView list = Nav.list(history, R.id.vrvContentView);
        // Waiting for the newest title covers the list loading asynchronously; the older play must
        // then sit at child 1.
        assertTrue(Nav.until(text(history.getWindow().getDecorView(), R.id.txtTitle, "笑满人间")));
        assertEquals("长街追影", Nav.text(list.getChildAt(1), R.id.txtTitle));
        // OK on the first, focused entry must open details for m104.
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertEquals("m104", Nav.top(VideoDetailsActivity.class).getIntent().getStringExtra("id"));
        Nav.keys(android.view.KeyEvent.KEYCODE_BACK);
        // Waits for BACK to return to the history screen, so MENU goes to that screen and not to
        // the details screen.
        Nav.top(HistoryVideoActivity.class);
        // MENU clears history in three places: the list empties, a toast confirms, and the stored
        // reply holds an empty array string.
        Nav.keys(KEYCODE_MENU);
        assertTrue(Nav.until(Nav.count(list, 0)));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(serverHistory().contains("\"data\":\"[]\""));
    }

    /** saveHistoryVideo keeps 50 plays, newest first and each video once, as the server does. */
    @Test
    public void historyKeepsTheFiftyNewestPlaysOnTheServer() {
        countChanges();
        Nav.home();
        // Plays h0..h51, then h10 again. Fifty are kept newest first, so h0 and h1 drop out. The
        // replayed h10 moves to the front instead of appearing twice. The result is h10, h51..h11,
        // h9..h2, which is 1 + 41 + 8 = 50 entries with h2 last.
        for (int i = 0; i < 52; i++) {
            play("h" + i, "movie", "片" + i);
        }
        play("h10", "movie", "片10");
        List<String> ids = ids();
        assertEquals(50, ids.size());
        assertEquals("h10", ids.get(0));
        assertEquals("h51", ids.get(1));
        // lastIndexOf returning 0 shows h10 is present only once.
        assertEquals(0, ids.lastIndexOf("h10"));
        assertEquals("h2", ids.get(49));
        // After a reset, a fresh Nav.init load must produce the same order and trimming, so both
        // come from the stored list and not only memory.
        Host.reset();
        Nav.init();
        assertEquals(ids, ids());
    }

    /**
     * Collects the media ids of the presenter's in-memory historyVideos, in list order.
     */
    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (HistoryVideo v : MainDatasPresenter.getInstance().historyVideos) {
            ids.add(v.getMedia_id());
        }
        return ids;
    }

    private static SearchActivity openSearch() {
        Nav.home();
        // From home, UP reaches the tab row, RIGHT moves to the search tab, and OK opens search.
        // The helper then waits until DetailsTest.shown reports 36 for the key grid hrvKeys.
        Nav.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        SearchActivity search = Nav.top(SearchActivity.class);
        assertTrue(Nav.until(DetailsTest.shown(search, R.id.hrvKeys, 36)));
        return search;
    }

    private static String word(SearchActivity search) {
        return Nav.text(search.getWindow().getDecorView(), R.id.txtSearchWord);
    }

    @Test
    public void searchTypesOnTheKeyGridAndPagesTheResultsOfTheType() {
        SearchActivity search = openSearch();
        // Three DOWN and five RIGHT from the first focused key reach the key that types "X". Its
        // search returns 6 results.
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN);
        Nav.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        Nav.keys(KEYCODE_DPAD_CENTER);
        assertEquals("X", word(search));
        RecyclerView results = Nav.list(search, R.id.hrvContent);
        assertTrue(Nav.until(Nav.count(results, 6)));
        // RIGHT moves focus to a list whose focused position decides the results. The loop walks
        // UP to position 0, capped at 7 steps. Position 1 must show 4 results, and position 0
        // shows 6 again.
        Nav.keys(KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 7 && Nav.position() > 0; i++) {
            Nav.keys(KEYCODE_DPAD_UP);
            if (Nav.position() == 1) {
                assertTrue(Nav.until(Nav.count(results, 4)));
            }
        }
        assertTrue(Nav.until(Nav.count(results, 6)));
        // RIGHT then DOWN pages the results from 6 to 9. One more DOWN past the end only shows the
        // no-more-data toast and leaves focus on position 8, the last of 9.
        Nav.keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(Nav.count(results, 9)));
        Nav.keys(KEYCODE_DPAD_DOWN);
        assertTrue(Nav.until(DetailsTest.toast("没有更多数据了")));
        assertEquals(8, Nav.position());
        // OK on the last result passes its id and type to the details screen.
        Nav.keys(KEYCODE_DPAD_CENTER);
        Intent details = Nav.top(VideoDetailsActivity.class).getIntent();
        assertEquals("u502", details.getStringExtra("id"));
        assertEquals("meiju", details.getStringExtra("type"));
    }

    /** A reply that comes after the word changed, or after the screen closed, is dropped. */
    @Test
    public void lateSearchRepliesAreDropped() {
        SearchActivity search = openSearch();
        // The key focused when search opens; clicking it types a letter and starts a search.
        View key = Host.focused();
        key.performClick();
        // Clear is pressed before the reply arrives. After 1 s the word is still empty and the
        // results stay hidden, so the late reply was ignored.
        search.findViewById(R.id.btnClear).performClick();
        Host.run(1000);
        assertEquals("", word(search));
        assertEquals(View.GONE, search.findViewById(R.id.hrvContent).getVisibility());
        key.performClick();
        // Destroys the search screen with its reply still pending. Running 1 s must leave
        // MainActivity on top without a crash.
        Host.activities.get(Host.activities.size() - 1).pause().stop().destroy();
        Host.run(1000);
        Nav.top(MainActivity.class);
    }

    @Test
    public void deleteClearAndNoResults() {
        SearchActivity search = openSearch();
        View noData = search.findViewById(R.id.txtNoData), results = search.findViewById(R.id.hrvContent);
        // The first key typed yields 6 results, and txtNoData stays hidden.
        Nav.keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(Nav.until(Nav.count((RecyclerView) results, 6)));
        assertEquals(View.GONE, noData.getVisibility());
        // LEFT, UP, OK appends A to make "HA". That word has no results, so the count drops to 0
        // and txtNoData shows.
        Nav.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        assertEquals("HA", word(search));
        assertTrue(Nav.until(Nav.count((RecyclerView) results, 0)));
        assertEquals(View.VISIBLE, noData.getVisibility());
        // This path reaches the delete key, which removes one letter to get back to "H" and its 6
        // results.
        Nav.keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals("H", word(search));
        assertTrue(Nav.until(Nav.count((RecyclerView) results, 6)));
        assertEquals(View.GONE, noData.getVisibility());
        // Clearing to an empty word shows txtNoData and hides the results list entirely (GONE),
        // rather than leaving it empty.
        Nav.keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertEquals("", word(search));
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }
}

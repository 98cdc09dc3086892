/*
 * Holds remote-control helpers shared by the browsing tests, all built on Host. home starts
 * MainActivity, waits for the focused tab row, and closes startup windows. keys sends key codes
 * with a settle pause after each. until and top wait with fixed limits, so a missing screen fails
 * instead of hanging. item and position find the focused RecyclerView child.
 */
package com.pelnolio.TvButler.browse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.presenter.ICallbackPresenter;
import com.pelnolio.TvButler.presenter.MainDatasPresenter;
import com.pelnolio.TvButler.view.MainActivity;

import java.util.concurrent.Callable;

/** Remote-control steps shared by the browsing tests. */
public final class Nav {
    private Nav() {
    }

    /** Opens the home screen on the stand-in's data and closes the dialogs it opens (notices, promotion). */
    static MainActivity home() {
        // Storage is granted before MainActivity starts.
        Host.grantStorage();
        final MainActivity main = Host.start(MainActivity.class);
        // Home counts as ready once the tab row has children and holds focus, waiting up to 10 s.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView tabs = (RecyclerView) main.findViewById(R.id.hRView);
                return tabs != null && tabs.getChildCount() > 0 && tabs.hasFocus();
            }
        }, 10000);
        // Gives dialogs opened after the first layout time to show before they are closed.
        Host.run(1500);
        // Sends BACK until MainActivity's decor view is the top window. The cap of 8 tries stops a
        // window that never closes from looping forever.
        for (int i = 0; i < 8 && Host.topWindow() != main.getWindow().getDecorView(); i++) {
            Host.key(KeyEvent.KEYCODE_BACK);
            Host.run(300);
        }
        return main;
    }

    /** Loads the app's shared data from the stand-in, as every screen does first. */
    public static void init() {
        // An array so the anonymous callback can set the flag.
        final boolean[] loaded = {false};
        MainDatasPresenter.getInstance().init(new ICallbackPresenter() {
            @Override
            public void onSuccess(Object o) {
                loaded[0] = true;
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onRemove(int a, int b) {
            }
        });
        // onFailure leaves the flag false, so a failed load shows up as this assertion failing
        // after 8 s.
        assertTrue(until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0];
            }
        }));
    }

    static void keys(int... codes) {
        for (int code : codes) {
            Host.key(code);
            // The 250 ms pause after each key lets focus moves and posted work finish before the
            // next key.
            Host.run(250);
        }
    }

    static boolean until(Callable<Boolean> condition) {
        // Waits at most 8 s and returns the result instead of failing, so callers decide what to
        // assert.
        return Host.waitFor(condition, 8000);
    }

    /** The list item (innermost) holding the focus. */
    static View item() {
        View v = Host.focused();
        assertNotNull("nothing focused", v);
        // Climbs from the focused view to the nearest ancestor whose parent is a RecyclerView. The
        // focused view must be inside one, or the cast fails at the top of the hierarchy.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static int position() {
        View item = item();
        // Gives the adapter position, which stays right when the list scrolls, unlike the child
        // index.
        return ((RecyclerView) item.getParent()).getChildAdapterPosition(item);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T top(Class<T> cls) {
        T a = Host.waitForTop(cls, 8000);
        // The failure message names the activity actually on top, to show where navigation went
        // instead.
        assertNotNull("not opened: " + cls.getSimpleName() + ", top " + Host.top(), a);
        return a;
    }

    static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    static Callable<Boolean> count(final RecyclerView list, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list with no adapter yet counts as not matching, rather than failing, so waits
                // keep polling.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == n;
            }
        };
    }
}

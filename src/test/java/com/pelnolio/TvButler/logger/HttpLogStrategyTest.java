/*
 * Drives HttpLogStrategy directly against the update_log endpoint and reads back what the HTTP
 * test server recorded through HttpStandIn.logLines. Delivery happens off the test thread, so the
 * test polls for up to ten seconds before checking what arrived and in what order.
 */
package com.pelnolio.TvButler.logger;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.pelnolio.TvButler.Constants;
import com.pelnolio.TvButler.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

import standin.HttpStandIn;

/** Log lines sent to the server's uploadLog; nothing in the app installs the strategy, so it is driven directly. */
@RunWith(RobolectricTestRunner.class)
public class HttpLogStrategyTest {

    @After
    public void tearDown() {
        Host.reset();
    }

    @Test
    public void logLinesReachUploadLogInOrder() {
        HttpLogStrategy strategy = new HttpLogStrategy(Constants.update_log);
        // The first line holds non-ASCII text and the second holds &, = and #, so both must
        // survive URL encoding intact. The UUIDs keep each run's lines unique.
        final String first = "播放失败 " + UUID.randomUUID();
        final String second = "second a&b=1 #" + UUID.randomUUID();
        strategy.log(Log.ERROR, "Player", first);
        strategy.log(Log.INFO, "Player", second);
        // Waiting only for the second line is enough. The index checks afterwards prove that the
        // first line also arrived and that it came earlier.
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HttpStandIn.logLines().contains(second);
            }
        }, 10000));
        assertTrue(HttpStandIn.logLines().indexOf(first) >= 0);
        assertTrue(HttpStandIn.logLines().indexOf(first) < HttpStandIn.logLines().indexOf(second));
    }
}

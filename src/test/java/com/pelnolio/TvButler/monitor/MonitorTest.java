/*
 * Covers MonitorService, the package receivers and the guard components. A boot broadcast must
 * bring up the watchdog and the three WATCHED services. Killing one and publishing the running
 * list through Host's private publishRunning must make the watchdog restart it. Package install
 * and removal are simulated by registering a PackageInfo with Robolectric's package manager and
 * handing the package broadcast to each resolved receiver. The tests then inspect the details
 * screen's source tiles, the RxBus2 events and AppReceiver's log.
 */
package com.pelnolio.TvButler.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnolio.TvButler.Host;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.rxjava.AppEvent;
import com.pelnolio.TvButler.rxjava.InstallAPKEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;
import com.pelnolio.TvButler.rxjava.UnInstallAPKEvent;
import com.pelnolio.TvButler.service.SystemStartedServer;
import com.pelnolio.TvButler.view.VideoDetailsActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The watchdog, the package broadcasts and the guard components. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * This prefix builds the class names that key Host.services.
     */
    static final String SERVICE = "com.pelnolio.TvButler.service.";
    /**
     * The order matters: WATCHED[1] is the service the watchdog test kills.
     */
    static final String[] WATCHED = {SERVICE + "ButlerService", SERVICE + "TvServerService", SERVICE + "SystemStartedServer"};

    @After
    public void tearDown() {
        Host.reset();
    }

    /**
     * Becomes true once every given class name is a key in Host.services, polling for up to 15
     * seconds. With no names it is true at once.
     */
    static boolean running(final String... names) {
        return Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String name : names) {
                    if (!Host.services.containsKey(name)) {
                        return false;
                    }
                }
                return true;
            }
        }, 15000);
    }

    @Test
    public void bootStartsTheWatchdogWhichRestartsADeadService() throws Exception {
        // the watchdog's task never ends: one left by an earlier test would hold AsyncTask's serial executor
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue("watchdog not started", running(MonitorService.class.getName()));
        assertTrue("services not started", running(WATCHED));

        // TvServerService dies: it leaves the running-services list the watchdog reads
        ServiceController<?> dead = Host.services.remove(WATCHED[1]);
        dead.destroy();
        // publishRunning is private, so it is invoked by reflection to publish the running list,
        // now without the destroyed service, where the watchdog reads it.
        java.lang.reflect.Method publish = Host.class.getDeclaredMethod("publishRunning");
        publish.setAccessible(true);
        publish.invoke(null);
        assertTrue("not restarted within a round", running(WATCHED[1]));
        // A different controller under the same key proves a new instance was started, not that
        // the old entry was left in place.
        assertNotSame(dead, Host.services.get(WATCHED[1]));
    }

    /**
     * Robolectric registers manifest receivers by their actions alone (no data scheme), so a
     * package broadcast is handed here, as the system does, to each receiver the package manager
     * resolves for it.
     */
    static void broadcast(String action, String pkg) throws Exception {
        // The "package:" data URI is the form in which a package broadcast names its package.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<ResolveInfo> receivers = Host.app().getPackageManager().queryBroadcastReceivers(intent, 0);
        // AppReceiver must be the first resolved receiver. If nothing resolves, get(0) throws and
        // the test fails.
        assertEquals(AppReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Each receiver is built fresh by reflection with its no-argument constructor, and
        // onReceive runs on the test thread. pump then runs the work the receivers posted.
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(Host.app(), intent);
        }
        Host.pump();
    }

    /**
     * The package name is set on both the PackageInfo and its ApplicationInfo before the package
     * is registered and ACTION_PACKAGE_ADDED is delivered.
     */
    static void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(Host.app().getPackageManager()).installPackage(info);
        broadcast(Intent.ACTION_PACKAGE_ADDED, pkg);
    }

    /** Opens the details of m101 (sources lebo, xingkong) and waits for its source tiles. */
    static RecyclerView sourceTiles() {
        // m101 is opened as a movie, and the check passes only once hrvSource has at least one
        // child, within 15 seconds.
        final VideoDetailsActivity details = Host.start(new Intent(Host.app(), VideoDetailsActivity.class)
                .putExtra("id", "m101").putExtra("type", "movie"));
        assertTrue(Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView tiles = (RecyclerView) details.findViewById(R.id.hrvSource);
                return tiles != null && tiles.getChildCount() > 0;
            }
        }, 15000));
        // The list is looked up again rather than captured inside the poll, because the callable
        // cannot assign to a local.
        return (RecyclerView) details.findViewById(R.id.hrvSource);
    }

    @Test
    public void installingASourceAppRefreshesTheDetailsSourceTile() throws Exception {
        RecyclerView tiles = sourceTiles();
        // The first tile's shade is visible while its app is missing. By the time install returns,
        // after broadcast's pump, it must be gone.
        assertEquals("lebo not installed yet", View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.rloShade).getVisibility());
        install("com.lebo.video");
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.rloShade).getVisibility());
    }

    @Test
    public void packageBroadcastsBecomeEvents() throws Exception {
        // The list is synchronized so the consumer can add from whatever thread the bus delivers
        // on.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        Disposable d = RxBus2.getInstance().toObservable(Object.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object e) {
                // Only the three package event types are recorded, by simple class name and in
                // arrival order.
                if (e instanceof InstallAPKEvent || e instanceof AppEvent || e instanceof UnInstallAPKEvent) {
                    events.add(e.getClass().getSimpleName());
                }
            }
        });
        try {
            sourceTiles();
            install("com.hd.zhibo");
            // Installing a package that is not among m101's sources produces exactly one
            // InstallAPKEvent.
            assertEquals("[InstallAPKEvent]", events.toString());
            install("com.xingkong.player");
            broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.xingkong.player");
            // Installing one of m101's sources adds a second InstallAPKEvent. Its removal then
            // adds AppEvent followed by UnInstallAPKEvent.
            assertEquals("[InstallAPKEvent, InstallAPKEvent, AppEvent, UnInstallAPKEvent]", events.toString());

            // the cast player's install is told to the local HTTP server; the answer is only logged
            Host.startService(new Intent(Host.app(), SystemStartedServer.class));
            // Installing this package makes AppReceiver request the local HTTP server, so
            // SystemStartedServer must be running first. Success shows only as the
            // "httpResponseCode:200" log line.
            install("com.keetools.player");
            assertTrue("castInstalled not served", Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppReceiver")) {
                        if (item.msg.equals("httpResponseCode:200")) {
                            return true;
                        }
                    }
                    return false;
                }
            }, 5000));
        } finally {
            // Disposing in finally keeps the subscription from outliving a failed assertion.
            d.dispose();
        }
    }

    @Test
    public void guardComponentsAreRegisteredAndOnlyLog() throws Exception {
        // Each guard receiver must be declared in the manifest, and each is sent one explicit
        // broadcast.
        for (Class<?> c : new Class<?>[]{GuardReceiver.class, MonitorReceiver.class}) {
            ComponentName name = new ComponentName(Host.app(), c);
            assertNotNull(Host.app().getPackageManager().getReceiverInfo(name, 0));
            Host.app().sendBroadcast(new Intent("any").setComponent(name));
        }
        Host.startService(new Intent(Host.app(), GuardService.class));
        Host.pump();
        // Exactly one log line per receiver shows that each handled its broadcast once.
        assertEquals(1, ShadowLog.getLogsForTag("PelnoLio.GuardReceiver").size());
        assertEquals(1, ShadowLog.getLogsForTag("PelnoLio.MonitorReceiver").size());
        assertEquals("onCreate.......", ShadowLog.getLogsForTag("PelnoLio.GuardService").get(0).msg);
        // Only GuardService is running, and no external intents were recorded, which shows the
        // guards start nothing.
        assertEquals("[" + GuardService.class.getName() + "]", Host.services.keySet().toString());
        assertTrue(Host.external.isEmpty());
        // onBind must throw UnsupportedOperationException for both services. MonitorService is
        // constructed directly because it is not running in this test.
        for (android.app.Service s : new android.app.Service[]{Host.services.get(GuardService.class.getName()).get(), new MonitorService()}) {
            try {
                s.onBind(new Intent());
                fail("bound");
            } catch (UnsupportedOperationException expected) {
            }
        }
    }
}

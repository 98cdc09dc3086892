package com.pelnolio.TvButler;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays Android's part for the app under Robolectric, which only records what the app asks for:
 * starts the app's own activities and services that it starts, gives the top window focus,
 * delivers activity results, destroys finished activities with their windows, keeps the
 * running-services list, records intents meant for other apps, installs and removes packages,
 * delivers system broadcasts, connects Wi-Fi and draws frames on request. Used by the tests and
 * by the Launcher.
 */
public final class Host {
    public static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** Intents the app sent to other apps (players, installer, ...), in order. */
    public static final List<Intent> external = new ArrayList<>();
    private static final Map<Activity, ShadowActivity.IntentForResult> forResult = new LinkedHashMap<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts the launcher activity as the home screen would. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * Starts one of the app's activities with the intent, resumed and with window focus. As on
     * Android, CLEAR_TOP, or a singleTask activity already running, finishes the activities above the
     * one found, which then gets the intent; a standard one under CLEAR_TOP without SINGLE_TOP is
     * finished and created anew.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            int mode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            Activity previous = top();
            for (int i = activities.size() - 1; i >= 0 && (clearTop || mode == ActivityInfo.LAUNCH_SINGLE_TASK); i--) {
                Activity a = activities.get(i).get();
                if (a.getClass() == cls && !a.isFinishing()) {
                    for (ActivityController<? extends Activity> above : activities.subList(i + 1, activities.size())) {
                        above.get().finish();
                    }
                    if (mode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                        a.finish();
                        break;
                    }
                    ((ActivityController<T>) activities.get(i)).newIntent(intent);
                    focusTop();
                    return (T) a;
                }
            }
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
            if (previous != null && !previous.isFinishing()) {
                for (ActivityController<? extends Activity> c : activities) {
                    if (c.get() == previous) {
                        c.pause();
                    }
                }
            }
            activities.add(controller);
            controller.setup();
            publishRunning();
            focusTop();
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app(), cls));
    }

    /** The top activity that is not finishing, or null. */
    public static Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    private static void focusTop() {
        for (ActivityController<? extends Activity> c : activities) {
            Activity a = c.get();
            boolean isTop = a == top();
            View decor = a.getWindow().getDecorView();
            if (!a.isDestroyed() && decor.getViewRootImpl() != null && decor.hasWindowFocus() != isTop) {
                c.windowFocusChanged(isTop);
            }
        }
    }

    /** One round: runs what is due on the main looper, then carries out what the app asked for. */
    public static void pump() {
        long now = System.currentTimeMillis();
        long elapsed = lastPump == 0 ? 0 : Math.min(now - lastPump, 1000);
        lastPump = now;
        // the app's timers run in step with real time
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(elapsed));
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = false;
        Intent intent;
        // Robolectric logs each start twice, with its request code and without, newest first: the
        // starts are taken once, oldest first; a result goes to the activity on top when it asked
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            starts.add(0, next);
        }
        while (shadowOf(app()).getNextStartedActivity() != null) {
            changed = true;
        }
        Activity starter = top();
        for (ShadowActivity.IntentForResult start : starts) {
            Activity started = startOrRecord(start.intent);
            if (started != null && start.requestCode >= 0 && starter != null) {
                forResult.put(started, start);
                resultTargets.put(started, starter);
            }
            changed = true;
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            startService(intent);
            changed = true;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                ShadowActivity.IntentForResult r = forResult.remove(a);
                Activity target = resultTargets.remove(a);
                destroy(c);
                activities.remove(c);
                if (r != null && target != null && !target.isDestroyed()) {
                    shadowOf(target).receiveResult(r.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                Activity t = top();
                for (ActivityController<? extends Activity> d : activities) {
                    if (d.get() == t) {
                        d.resume();
                    }
                }
                changed = true;
            }
        }
        if (changed) {
            focusTop();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Destroys the activity and, as Android does, removes the windows it still holds (dialogs, pop-ups). */
    private static void destroy(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        View decor = a.getWindow().peekDecorView();
        IBinder windowToken = decor == null ? null : decor.getWindowToken();
        c.close();
        for (IBinder token : new IBinder[] {windowToken, ReflectionHelpers.<IBinder>getField(a, "mToken")}) {
            if (token != null) {
                WindowManagerGlobal.getInstance().closeAll(token, a.getClass().getName(), "Activity");
            }
        }
    }

    private static long lastPump;
    private static final Map<Activity, Activity> resultTargets = new LinkedHashMap<>();

    private static Activity startOrRecord(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            cn = intent.resolveActivity(app().getPackageManager());
        }
        if (cn != null && cn.getPackageName().equals(app().getPackageName())) {
            Intent own = new Intent(intent).setComponent(cn);
            return start(own);
        }
        external.add(intent);
        return null;
    }

    /** Creates (once) and starts one of the app's services, and lists it as running. */
    @SuppressWarnings("unchecked")
    public static void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
                publishRunning();
            }
            c.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Every context has its own ActivityManager here: each is told which services run. */
    private static void publishRunning() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String s : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app().getPackageName(), s);
            info.pid = 1;
            running.add(info);
        }
        List<android.content.Context> contexts = new ArrayList<>();
        contexts.add(app());
        for (ServiceController<? extends Service> c : services.values()) {
            if (c != null) {
                contexts.add(c.get());
            }
        }
        for (ActivityController<? extends Activity> c : activities) {
            contexts.add(c.get());
        }
        for (android.content.Context context : contexts) {
            shadowOf((ActivityManager) context.getSystemService(Application.ACTIVITY_SERVICE)).setServices(running);
        }
    }

    /** Pumps until the condition holds or the time is up; returns the condition's last value. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            pump();
            try {
                if (condition.call()) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Pumps for the time given. */
    public static void run(long millis) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** Waits until the top activity is of the class, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T waitForTop(final Class<T> cls, long millis) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() != null && top().getClass() == cls;
            }
        }, millis);
        return top() != null && top().getClass() == cls ? (T) top() : null;
    }

    /** The ViewRootImpl of the top-most shown window (an activity's or a dialog's), or null. */
    private static Object topRoot() {
        List<Object> shown = shownRoots();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The ViewRootImpls of all windows, bottom first. */
    private static List<?> roots() {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(Host.class.getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        return new ArrayList<>((List<?>) ReflectionHelpers.getField(global, "mRoots"));
    }

    /**
     * The shown windows of the top activity and those above it (dialogs, pop-ups), bottom first.
     * A dialog shown while its activity was being created was added before the activity's own
     * window; as on a device, it still stands above it.
     */
    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        for (Object root : shownRoots()) {
            views.add(view(root));
        }
        return views;
    }

    private static List<Object> shownRoots() {
        List<Object> shown = new ArrayList<>();
        Activity top = top();
        View base = top == null ? null : top.getWindow().getDecorView();
        boolean above = base == null;
        for (Object root : roots()) {
            View view = view(root);
            if (view == base) {
                above = true;
                shown.add(0, root);
            } else if (view != null && view.getVisibility() == View.VISIBLE && (above || owner(view) == top)) {
                shown.add(root);
            }
        }
        return shown;
    }

    private static View view(Object viewRoot) {
        return ReflectionHelpers.callInstanceMethod(viewRoot, "getView");
    }

    private static Activity owner(View view) {
        android.content.Context c = view.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Draws the shown windows once, as a device does every frame (Robolectric draws nothing): what
     * moves on drawing, like a pager's scroll or an image's fade-in, moves on.
     */
    public static void drawFrame() {
        for (View w : windows()) {
            if (w.getWidth() > 0 && w.getHeight() > 0) {
                android.graphics.Picture picture = new android.graphics.Picture();
                w.draw(picture.beginRecording(w.getWidth(), w.getHeight()));
                picture.endRecording();
            }
        }
    }

    /** Connects the device to a Wi-Fi network: SSID, router BSSID and the device's IPv4 address. */
    public static void connectWifi(String ssid, String bssid, String ip) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf((WifiManager) app().getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Installs (or updates) a package with its APK file and broadcasts PACKAGE_ADDED (not for the app itself). */
    public static void install(String pkg, int versionCode, String versionName, File apk) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = pm.getInternalMutablePackageInfo(pkg);
        if (info == null) {
            info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
        }
        info.versionCode = versionCode;
        info.versionName = versionName;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        if (pm.getInternalMutablePackageInfo(pkg) == null) {
            pm.installPackage(info);
        }
        if (!pkg.equals(app().getPackageName())) {
            broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
    }

    /** Removes a package and broadcasts PACKAGE_REMOVED. */
    public static void remove(String pkg) {
        shadowOf(app().getPackageManager()).removePackage(pkg);
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /**
     * Sends a system broadcast to the app's registered receivers and to its manifest receivers
     * (Robolectric registers those by action alone, so an intent with data misses them).
     */
    public static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        if (intent.getData() != null) {
            for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
                if (r.activityInfo.packageName.equals(app().getPackageName())) {
                    try {
                        ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), intent);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        pump();
    }

    /** The root view of the top-most shown window (an activity's or a dialog's), or null. */
    public static View topWindow() {
        Object viewRoot = topRoot();
        return viewRoot == null ? null : view(viewRoot);
    }

    /** Presses and releases a key on the top window, as the remote control does. */
    public static void key(int keyCode) {
        pump();
        Object viewRoot = topRoot();
        View root = topWindow();
        try {
            if (!root.hasWindowFocus()) {
                for (java.lang.reflect.Method m : viewRoot.getClass().getMethods()) {
                    if (m.getName().equals("windowFocusChanged") && m.getParameterTypes().length == 1) {
                        m.invoke(viewRoot, true);
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            java.lang.reflect.Method dispatch = viewRoot.getClass().getMethod("dispatchInputEvent", InputEvent.class);
            dispatch.invoke(viewRoot, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dispatch.invoke(viewRoot, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        pump();
    }

    /** The focused view of the top window. */
    public static View focused() {
        View root = topWindow();
        return root == null ? null : root.findFocus();
    }

    /**
     * Ends everything between tests: the sandbox and its static state outlive a test, so the app's
     * activities and services are destroyed and its data presenter starts afresh.
     */
    public static void reset() {
        // replies still on their way land in this test, not in the next one
        final okhttp3.OkHttpClient http = ReflectionHelpers.getField(MainApp.getInstance().myOkHttp, "client");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return http.dispatcher().runningCallsCount() == 0;
            }
        }, 5000);
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().isDestroyed()) {
                destroy(c);
            }
        }
        for (ServiceController<? extends Service> c : services.values()) {
            if (c != null) {
                c.destroy();
            }
        }
        // a watchdog thread of this test outlives it: its own list says every service runs
        try {
            for (android.content.pm.ServiceInfo info : app().getPackageManager().getPackageInfo(
                    app().getPackageName(), android.content.pm.PackageManager.GET_SERVICES).services) {
                services.putIfAbsent(info.name, null);
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        publishRunning();
        // the link of this test goes down for good (TestMainApp allows reconnecting again)
        com.melnolia.stv.common.client.StvClient client = com.melnolia.stv.common.client.StvClient.getInstance();
        client.setReconnectNum(0);
        io.netty.channel.Channel channel = ReflectionHelpers.getField(client, "channel");
        if (channel != null && !channel.eventLoop().isShuttingDown()) {
            channel.close().syncUninterruptibly();
        }
        // the closed link's reconnect, with no attempts left, shuts its event loops down
        io.netty.channel.EventLoopGroup group = ReflectionHelpers.getField(client, "group");
        for (int i = 0; i < 250 && (client.getConnectStatus() || (channel != null && group != null && !group.isShuttingDown())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.os.SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app()).getNextStartedActivity() != null || shadowOf(app()).getNextStartedService() != null) {
            continue;
        }
        try {
            java.lang.reflect.Field instance = com.pelnolio.TvButler.presenter.MainDatasPresenter.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        activities.clear();
        services.clear();
        external.clear();
        forResult.clear();
        resultTargets.clear();
        lastPump = 0;
    }
}

package standin;

import java.net.BindException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Starts both stand-ins of the app's servers: the HTTP server (HttpStandIn) and the cloud TCP
 * server (CloudStandIn). main takes the HTTP and cloud ports (defaults 18090 and 3300) and then
 * reads cloud push commands from stdin; ensureStarted is for tests.
 */
public final class StandIns {
    private StandIns() {
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : HttpStandIn.PORT;
        int cloudPort = args.length > 1 ? Integer.parseInt(args[1]) : CloudStandIn.PORT;
        new HttpStandIn(httpPort).start();
        CloudStandIn cloud = new CloudStandIn(cloudPort, "http://127.0.0.1:" + httpPort + "/").start();
        cloud.readCommands(System.in);
    }

    /**
     * Starts both on their default ports once per JVM, whichever class loader asks (each
     * Robolectric sandbox loads this class anew). A port already bound is taken to be served by a
     * stand-in started outside this JVM.
     */
    public static synchronized void ensureStarted() {
        if (shared().putIfAbsent("started", Boolean.TRUE) != null) {
            return;
        }
        try {
            new HttpStandIn(HttpStandIn.PORT).start();
        } catch (BindException e) {
            System.out.println("[http] port " + HttpStandIn.PORT + " already bound: using the stand-in there");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        try {
            new CloudStandIn(CloudStandIn.PORT, "http://127.0.0.1:" + HttpStandIn.PORT + "/").start();
        } catch (BindException e) {
            System.out.println("[cloud] port " + CloudStandIn.PORT + " already bound: using the stand-in there");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** JVM-wide state holding only JDK types, so that every class loader sees the same. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent("standin.shared", k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    static <T> T shared(String name, Supplier<T> make) {
        return (T) shared().computeIfAbsent(name, k -> make.get());
    }
}

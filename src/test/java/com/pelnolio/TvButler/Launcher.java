package com.pelnolio.TvButler;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Stand-in for the TV: starts the app from its launcher under Robolectric, against the stand-in
 * servers of stubs/servers, and plays the remote control from stdin (see LauncherSession).
 * Run from the project root with {@code mvn -q test-compile exec:java}.
 */
public class Launcher {
    public static void main(String[] args) {
        // exec:java has no surefire argLine: without this Robolectric fetches its instrumented jar
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(LauncherSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Robolectric's looper threads are not daemons: exec:java would wait for them forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

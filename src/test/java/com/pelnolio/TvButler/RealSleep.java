/*
 * Shadows SystemClock.sleep so a call blocks the thread through Thread.sleep, while every other
 * SystemClock call keeps ShadowPausedSystemClock's behaviour.
 */
package com.pelnolio.TvButler;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep really sleeps (Robolectric's own only moves its clock on, so the watchdog's
 * loop would spin and drag every timer of the app along); the rest of the clock stays Robolectric's.
 */
@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early, and the flag is set again so the caller can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }
}

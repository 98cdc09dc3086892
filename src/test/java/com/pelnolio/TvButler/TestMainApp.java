/*
 * Extends MainApp's startup with test-only setup, ordered around the super call.
 */
package com.pelnolio.TvButler;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.melnolia.stv.common.client.StvClient;
import com.pelnolio.TvButler.utils.ImagePipelineConfigUtils;

import standin.StandIns;

/**
 * The Application Robolectric creates for tests (its naming rule picks Test + MainApp): SoLoader in
 * test mode (no native libraries here), Fresco ready for screens opened without the splash, and
 * the stand-in servers running. Each test is a new process: the cloud client may retry again.
 */
public class TestMainApp extends MainApp {
    @Override
    public void onCreate() {
        // Set before super.onCreate so any SoLoader use during MainApp's own startup already runs
        // in test mode.
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        StandIns.ensureStarted();
        // Integer.MAX_VALUE reconnects in effect removes the client's retry limit for the test's
        // lifetime.
        StvClient.getInstance().setReconnectNum(Integer.MAX_VALUE);
    }
}

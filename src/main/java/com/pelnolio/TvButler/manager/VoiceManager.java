/*
 * Holds a lazily created shared instance and has no other state or behavior; the public
 * constructor still allows separate instances.
 */
package com.pelnolio.TvButler.manager;

public class VoiceManager {

    private final String TAG = "VoiceManager";

    private static VoiceManager instance;

    public VoiceManager() {
    }

    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }
}

package com.dangbei.euthenia.manager;

import android.app.Activity;

import com.dangbei.euthenia.ui.IAdContainer;

/**
 * Stand-in for the Dangbei ad SDK (not rebuilt): there is never an ad, so a splash container
 * reports onFailed as soon as it is opened and the caller goes on.
 */
public class DangbeiAdManager {

    private static final DangbeiAdManager INSTANCE = new DangbeiAdManager();

    public static DangbeiAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * open() never shows an ad, unlike the SDK's splash container; it only calls onFailed on a
     * listener that has been set, and does so synchronously.
     */
    public IAdContainer createSplashAdContainer(Activity activity) {
        return new IAdContainer() {
            private OnAdDisplayListener listener;

            @Override
            public void setOnAdDisplayListener(OnAdDisplayListener listener) {
                this.listener = listener;
            }

            @Override
            public void open() {
                if (listener != null) {
                    listener.onFailed(new IllegalStateException("no ad"));
                }
            }
        };
    }
}

package com.dangbei.euthenia.ui;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

/**
 * Stand-in for the Dangbei ad SDK's ad container: set a listener, then open it.
 */
public interface IAdContainer {
    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();
}

package com.dangbei.euthenia.manager;

/**
 * Stand-in for the Dangbei ad SDK's display listener (the stand-in only ever calls onFailed).
 */
public interface OnAdDisplayListener {
    void onDisplaying();

    void onFailed(Throwable throwable);

    void onFinished();

    void onTriggered();

    void onClosed();

    void onTerminated();

    void onSkipped();
}

package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Replacement of AVLoadingIndicatorView for this build: a plain indeterminate progress indicator.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Only ProgressBar attributes are read in this stub, so the library's indicatorName and
     * indicatorColor are ignored, and its show and hide methods do not exist.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

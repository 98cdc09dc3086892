package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Replacement of BubbleView's BubbleTextView for this build: a plain TextView (the bubble shape
 * comes from its background in the layout).
 */
public class BubbleTextView extends TextView {

    /**
     * Bubble attributes are ignored: this draws no bubble or arrow, unlike BubbleView's
     * BubbleTextView.
     */
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

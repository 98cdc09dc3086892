/*
 * Linear layout that hands itself to DisplayManager.scaleViewGroup from every constructor, so that
 * step needs no extra setup wherever the layout is used.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnolio.TvButler.manager.DisplayManager;

/**
  * FileName:     com.pelnolio.TvButler.commonControler
  * Description:  CustomAutoSizeLinearLayout
  * Explain: LinearLayout自适应
  */
public class CustomAutoSizeLinearLayout extends LinearLayout {
    public CustomAutoSizeLinearLayout(Context context) {
        super(context);
        init();
    }

    public CustomAutoSizeLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAutoSizeLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21 on.
     */
    public CustomAutoSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // Runs during construction; when inflated from XML, child views are added after this, so
        // the call sees the layout before it has children.
        DisplayManager.scaleViewGroup(this);
    }

}

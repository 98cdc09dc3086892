/*
 * Linear layout that installs a MyFocusListener on itself in every constructor, so its focus
 * changes reach that listener wherever the layout is used.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelnolio.TvButler.listener.MyFocusListener;

/**
  * FileName:     com.pelnolio.TvButler.commonControler
  * Description:  CustomScaleLayout
  * Explain：     拥有选中框的Layout
  */
public class CustomScaleLayout extends LinearLayout {
    public CustomScaleLayout(Context context) {
        super(context);
        init();
    }

    public CustomScaleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomScaleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CustomScaleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A View holds one focus-change listener, so any later setOnFocusChangeListener call on
        // this layout replaces this one.
        setOnFocusChangeListener(new MyFocusListener());
    }
}

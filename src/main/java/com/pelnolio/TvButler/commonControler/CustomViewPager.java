/*
 * ViewPager that ignores keys and touches, so pages change only when code sets the current item.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * MainActivity's page container: the tab strip alone turns the pages, so the pager neither turns
 * on D-pad keys (they move focus inside the page) nor on swipes.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Returning false leaves D-pad keys unconsumed, so they travel on to focus search.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are never intercepted or handled, so swipes reach children and never turn pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

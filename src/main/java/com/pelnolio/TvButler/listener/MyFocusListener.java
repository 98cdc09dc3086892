/*
 * Focus listener that animates a view's scale over 300 ms.
 */
package com.pelnolio.TvButler.listener;

import android.view.View;

/**
 * Enlarges a view by 10 percent while it has focus and returns it to its size when focus leaves.
 */
public class MyFocusListener implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The scale is drawn about the view's pivot and does not change its layout, so
        // neighbouring views stay in place.
        float scale = hasFocus ? 1.1f : 1.0f;
        v.animate().scaleX(scale).scaleY(scale).setDuration(300).start();
    }
}

/*
 * Holds one static scale factor shared by every activity and applies it to whole view trees.
 * updateDisplayInfo must run after any reference setters and before scaleViewGroup, since until
 * then the factor stays 1 and scaling is skipped. Each scaleViewGroup call multiplies the current
 * values again, so a tree should be scaled only once, right after it is inflated.
 */
package com.pelnolio.TvButler.manager;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales inflated views from the reference screen (1920x1080 pixels at density 2.0, set by
 * BaseActivity) to the real one: sizes, margins, paddings and text sizes are multiplied by
 * min(width / referenceWidth, height / referenceHeight) * referenceDensity / density. On the
 * reference screen the factor is 1 and nothing changes.
 */
public class DisplayManager {

    private static int referenceWidth = 1920;

    private static int referenceHeight = 1080;

    private static float referenceDensity = 2.0f;

    /**
     * Last value set by updateDisplayInfo; 1 means no change.
     */
    private static float scale = 1f;

    public static void setReferenceMaxWidthHeight(int width, int height) {
        referenceWidth = width;
        referenceHeight = height;
    }

    public static void setReferencedDensity(float density) {
        referenceDensity = density;
    }

    public static void updateDisplayInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Example: a 1280x720 screen at density 1.0 gives min(0.667, 0.667) * 2.0 / 1.0 = 1.333,
        // so 100 px becomes 133 px.
        scale = Math.min((float) dm.widthPixels / referenceWidth, (float) dm.heightPixels / referenceHeight)
                * referenceDensity / dm.density;
    }

    /** Scales the group itself and every view below it. */
    public static void scaleViewGroup(ViewGroup viewGroup) {
        // Exact comparison: only a factor of exactly 1 skips the walk.
        if (scale == 1f) {
            return;
        }
        scaleView(viewGroup);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Child groups scale themselves and their own children, so each view is scaled
                // once per call.
                scaleViewGroup((ViewGroup) child);
            } else {
                scaleView(child);
            }
        }
    }

    private static void scaleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only fixed sizes are scaled: match_parent and wrap_content are negative, and 0 stays
            // 0.
            if (lp.width > 0) {
                lp.width = scale(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                // Relative start and end margins are scaled as well as the left and right ones.
                if (mlp.isMarginRelative()) {
                    mlp.setMarginStart(scale(mlp.getMarginStart()));
                    mlp.setMarginEnd(scale(mlp.getMarginEnd()));
                }
                mlp.setMargins(scale(mlp.leftMargin), scale(mlp.topMargin), scale(mlp.rightMargin), scale(mlp.bottomMargin));
            }
        }
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the new size is set in pixels too, without rounding.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
    }

    private static int scale(int px) {
        // Rounds to the nearest pixel, so 3 * 1.333 gives 4.
        return Math.round(px * scale);
    }
}

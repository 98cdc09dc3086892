/*
 * Draws a focus frame and fading shadow on a full-window overlay view, around whichever view
 * onFocus last received. Builder.build creates the overlay, adds it to the activity's decor view
 * and registers it as its own pre-draw listener; from then on onPreDraw recomputes the target
 * rectangle each frame and invalidates only when it moved or resized, and onDraw paints the shadow
 * rings and the border from that rectangle. onFocus also animates the new target's scale and
 * resets the old one.
 */
package com.pelnolio.TvButler.border;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Coloured border with a soft shadow drawn over an activity, around the view given to onFocus.
 * It is an overlay added to the decor view; before every frame it re-reads the view's position and
 * scale, so it follows the view while it scrolls or animates.
 */
public class FocusBorder extends View implements ViewTreeObserver.OnPreDrawListener {

    private static final int SHADOW_RINGS = 8;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private final float shadowWidth;
    private final int shadowColor;

    private View target;
    private float roundRadius;
    private boolean visible;
    private final RectF targetRect = new RectF();
    private final RectF drawRect = new RectF();
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];

    private FocusBorder(Context context, Builder builder) {
        super(context);
        // Widths are converted to pixels once here with the display metrics, e.g. 2dp becomes 4px
        // at density 2.
        borderWidth = TypedValue.applyDimension(builder.borderUnit, builder.borderValue, getResources().getDisplayMetrics());
        shadowWidth = TypedValue.applyDimension(builder.shadowUnit, builder.shadowValue, getResources().getDisplayMetrics());
        shadowColor = builder.shadowColor;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(builder.borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        shadowPaint.setStyle(Paint.Style.STROKE);
        // The overlay must never take D-pad focus from the views it frames.
        setFocusable(false);
    }

    /**
     * Moves the border to view, shows it and scales view (an earlier target goes back to 1).
     */
    public void onFocus(View view, Options options) {
        if (target != null && target != view) {
            // The old target is scaled back to 1 only when focus moves to a different view;
            // refocusing the same view just applies the new scale.
            target.animate().scaleX(1f).scaleY(1f).start();
        }
        target = view;
        roundRadius = options.roundRadius;
        visible = true;
        view.animate().scaleX(options.scaleX).scaleY(options.scaleY).start();
        // Called at once so the rectangle is current before the first draw; the scale animation
        // has only just begun, so later pre-draw passes follow the growing size.
        onPreDraw();
        invalidate();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    @Override
    public boolean onPreDraw() {
        if (target == null || !visible) {
            return true;
        }
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float width = target.getWidth() * target.getScaleX();
        float height = target.getHeight() * target.getScaleY();
        // Both locations are window coordinates, so subtracting the overlay's own location maps
        // the target into the overlay's drawing space.
        float left = targetLocation[0] - ownLocation[0];
        float top = targetLocation[1] - ownLocation[1];
        // Invalidating only on change avoids redrawing the overlay every frame while nothing
        // moves.
        if (left != targetRect.left || top != targetRect.top
                || left + width != targetRect.right || top + height != targetRect.bottom) {
            targetRect.set(left, top, left + width, top + height);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A detached or hidden target is not framed, though it stays referenced until the next
        // onFocus.
        if (!visible || target == null || target.getWindowToken() == null || !target.isShown()) {
            return;
        }
        // Corners grow with the target's scale so they keep matching the scaled view.
        float radius = roundRadius * target.getScaleX();
        // Shadow: rings outside the border that fade outwards.
        float step = shadowWidth / SHADOW_RINGS;
        shadowPaint.setStrokeWidth(step);
        // A zero shadow width gives step 0 and skips the rings entirely.
        for (int i = 0; i < SHADOW_RINGS && step > 0; i++) {
            float outset = borderWidth + step * (i + 0.5f);
            // For a fully opaque colour, ring 0 gets alpha (int)(255*0.6*0.9375²)=134 and ring 7
            // gets (int)(255*0.6*0.0625²)=0, so the shadow fades quadratically outwards.
            float fade = 1f - (i + 0.5f) / SHADOW_RINGS;
            shadowPaint.setColor(Color.argb((int) (Color.alpha(shadowColor) * 0.6f * fade * fade),
                    Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)));
            drawRect.set(targetRect);
            drawRect.inset(-outset, -outset);
            canvas.drawRoundRect(drawRect, radius + outset, radius + outset, shadowPaint);
        }
        drawRect.set(targetRect);
        // The stroke is centred on the path, so insetting by half its width puts the whole border
        // just outside the target; adding that half to the radius keeps the corners concentric.
        drawRect.inset(-borderWidth / 2, -borderWidth / 2);
        canvas.drawRoundRect(drawRect, radius + borderWidth / 2, radius + borderWidth / 2, borderPaint);
    }

    /** Scale of the focused view and corner radius (px) of the border. */
    public static class Options {
        /**
         * Package-private, so code outside this package sets them only through OptionsFactory.
         */
        float scaleX;
        float scaleY;
        float roundRadius;
    }

    public static class OptionsFactory {
        public static Options get(float scaleX, float scaleY, float roundRadius) {
            Options options = new Options();
            options.scaleX = scaleX;
            options.scaleY = scaleY;
            options.roundRadius = roundRadius;
            return options;
        }
    }

    /** Builds a colour border; widths are given as (TypedValue unit, value). */
    public static class Builder {
        private int borderColor = Color.WHITE;
        private int shadowColor = Color.WHITE;
        private int borderUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float borderValue;
        private int shadowUnit = TypedValue.COMPLEX_UNIT_DIP;
        private float shadowValue;

        public Builder asColor() {
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder borderWidth(int unit, float width) {
            borderUnit = unit;
            borderValue = width;
            return this;
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            shadowUnit = unit;
            shadowValue = width;
            return this;
        }

        public FocusBorder build(Activity activity) {
            FocusBorder border = new FocusBorder(activity, this);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(border, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Registered on the overlay's own tree observer, which serves the whole window, so
            // onPreDraw runs before every frame of the activity.
            border.getViewTreeObserver().addOnPreDrawListener(border);
            return border;
        }
    }
}

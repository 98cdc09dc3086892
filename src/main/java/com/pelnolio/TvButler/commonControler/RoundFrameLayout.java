/*
 * Clips a frame layout and its children to a rounded rectangle whose path is rebuilt whenever the
 * radius or the size changes.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose background and children are clipped to corners of setRadius (px).
 */
public class RoundFrameLayout extends FrameLayout {
    private int radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, a FrameLayout with no background can be drawn by dispatchDraw alone,
        // bypassing the overridden draw and so the clip.
        setWillNotDraw(false);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updatePath();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path uses the current width and height, so a radius set before layout, at size 0,
        // gets its real path here.
        updatePath();
    }

    private void updatePath() {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count keeps the clip from leaking into whatever is drawn
        // afterwards.
        canvas.restoreToCount(save);
    }
}

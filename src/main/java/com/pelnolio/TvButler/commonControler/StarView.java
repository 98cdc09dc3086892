/*
 * Draws five stars in a row, each a ten-point path, filling the first rating stars in one colour
 * and the rest in another.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rating out of 5 stars: setRating(n) fills the first n stars, the rest are drawn dim.
 */
public class StarView extends View {
    private static final int MAX = 5;
    private int rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a square cell limited by the height and a fifth of the width; e.g. 500x80
        // gives 80, so centres sit at x 40, 120, 200 with outer radius 36 and inner 14.4.
        float size = Math.min(getHeight(), (float) getWidth() / MAX);
        float outer = size * 0.45f;
        float inner = outer * 0.4f;
        for (int i = 0; i < MAX; i++) {
            float cx = size * (i + 0.5f);
            float cy = getHeight() / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Points are 36 degrees apart, starting at the top (-90 degrees) and alternating
                // outer and inner radius.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // A rating above 5 fills every star, and 0 or less fills none.
            paint.setColor(i < rating ? Color.rgb(0xFF, 0xC1, 0x07) : Color.argb(0x66, 0xFF, 0xFF, 0xFF));
            canvas.drawPath(star, paint);
        }
    }
}

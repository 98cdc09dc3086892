package com.owen.tvrecyclerview.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

/**
 * Replacement of TvRecyclerView's StaggeredGridLayoutManager for this build: each item covers
 * span lanes across and its own measured length along the orientation, placed where those lanes
 * end first.
 */
public class StaggeredGridLayoutManager extends TwoWayLayoutManager {

    private int[] laneEnds = new int[0];

    public StaggeredGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation, numColumns, numRows);
    }

    @Override
    protected void reset(int lanes) {
        laneEnds = new int[lanes];
    }

    @Override
    protected void place(View child, int lanes, float cell, Rect out) {
        int span = Math.min(lanes, Math.max(1, ((LayoutParams) child.getLayoutParams()).span));
        int best = 0;
        int bestStart = Integer.MAX_VALUE;
        for (int lane = 0; lane + span <= lanes; lane++) {
            int start = 0;
            for (int k = lane; k < lane + span; k++) {
                start = Math.max(start, laneEnds[k]);
            }
            if (start < bestStart) {
                best = lane;
                bestStart = start;
            }
        }
        int left = Math.round(best * cell);
        int right = Math.round((best + span) * cell);
        int length = measure(child, right - left, -1);
        out.set(left, bestStart, right, bestStart + length);
        for (int k = best; k < best + span; k++) {
            laneEnds[k] = out.bottom;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Item parameters: the lanes covered across. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int span = 1;

        /**
         * A source that is already one of these LayoutParams still gets span 1 in this stub,
         * unlike TvRecyclerView, whose LayoutParams copy the span from such a source.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
                setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
        }
    }
}

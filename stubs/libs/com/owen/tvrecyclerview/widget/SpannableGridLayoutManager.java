package com.owen.tvrecyclerview.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of TvRecyclerView's SpannableGridLayoutManager for this build: each item covers
 * colSpan x rowSpan square cells and takes the first free place, scanning the lanes line by line
 * along the orientation.
 */
public class SpannableGridLayoutManager extends TwoWayLayoutManager {

    private final List<boolean[]> lines = new ArrayList<>();

    public SpannableGridLayoutManager(Orientation orientation, int numColumns, int numRows) {
        super(orientation, numColumns, numRows);
    }

    @Override
    protected void reset(int lanes) {
        lines.clear();
    }

    @Override
    protected void place(View child, int lanes, float cell, Rect out) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int across = Math.min(lanes, Math.max(1, isVertical() ? lp.colSpan : lp.rowSpan));
        int along = Math.max(1, isVertical() ? lp.rowSpan : lp.colSpan);
        for (int line = 0; ; line++) {
            for (int lane = 0; lane + across <= lanes; lane++) {
                if (isFree(line, lane, across, along, lanes)) {
                    for (int l = line; l < line + along; l++) {
                        for (int k = lane; k < lane + across; k++) {
                            lines.get(l)[k] = true;
                        }
                    }
                    out.set(Math.round(lane * cell), Math.round(line * cell),
                            Math.round((lane + across) * cell), Math.round((line + along) * cell));
                    measure(child, out.width(), out.height());
                    return;
                }
            }
        }
    }

    private boolean isFree(int line, int lane, int across, int along, int lanes) {
        for (int l = line; l < line + along; l++) {
            while (lines.size() <= l) {
                lines.add(new boolean[lanes]);
            }
            for (int k = lane; k < lane + across; k++) {
                if (lines.get(l)[k]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** Item parameters: the cells covered across columns and rows. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        /**
         * Spans always start at 1, even when source is already one of these LayoutParams;
         * TvRecyclerView's SpannableGridLayoutManager copies rowSpan and colSpan from such a
         * source.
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

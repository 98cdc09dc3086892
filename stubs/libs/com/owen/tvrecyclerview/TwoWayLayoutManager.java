package com.owen.tvrecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of TvRecyclerView's TwoWayLayoutManager for this build: lays out every item on a
 * grid of numColumns (vertical) or numRows (horizontal) square-celled lanes and scrolls along the
 * orientation. Subclasses place each item and make its LayoutParams; item decorations (the
 * spacing) are inside the cells.
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation { HORIZONTAL, VERTICAL }

    private Orientation orientation;
    private int numColumns;
    private int numRows;
    private int offset;
    private int contentLength;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int pendingOffset;

    protected TwoWayLayoutManager(Orientation orientation, int numColumns, int numRows) {
        this.orientation = orientation;
        this.numColumns = numColumns;
        this.numRows = numRows;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        offset = 0;
        requestLayout();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        requestLayout();
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
        requestLayout();
    }

    protected boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /** Called before a layout pass with the lane count. */
    protected abstract void reset(int lanes);

    /**
     * Places and measures the item just added: out gets its cell area in content coordinates,
     * left/right across the lanes and top/bottom along the scrolling direction.
     */
    protected abstract void place(View child, int lanes, float cell, Rect out);

    /**
     * Measures the child to across x along pixels (its own length along if along < 0) and
     * returns its length along, decorations and margins included.
     */
    protected int measure(View child, int across, int along) {
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int usedW = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
        int usedH = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        boolean v = isVertical();
        child.measure(spec(v ? across : along, getWidth(), usedW, lp.width),
                spec(v ? along : across, getHeight(), usedH, lp.height));
        return v ? child.getMeasuredHeight() + usedH : child.getMeasuredWidth() + usedW;
    }

    private static int spec(int size, int parent, int used, int dimension) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(Math.max(0, size - used), MeasureSpec.EXACTLY)
                : getChildMeasureSpec(parent, MeasureSpec.EXACTLY, used, dimension, true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return generateLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return generateLayoutParams(new RecyclerView.LayoutParams(c, attrs));
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Every item is created, attached and placed on each layout pass, and none is recycled while
     * scrolling; TvRecyclerView's TwoWayLayoutManager instead fills only the visible area and
     * recycles views that leave it.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        boolean v = isVertical();
        int lanes = Math.max(1, v ? numColumns : numRows);
        int across = v ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = across / (float) lanes;
        reset(lanes);
        List<View> views = new ArrayList<>(count);
        List<Rect> rects = new ArrayList<>(count);
        contentLength = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            Rect r = new Rect();
            place(child, lanes, cell, r);
            views.add(child);
            rects.add(r);
            contentLength = Math.max(contentLength, r.bottom);
        }
        if (pendingPosition != RecyclerView.NO_POSITION && pendingPosition < count) {
            offset = rects.get(pendingPosition).top - pendingOffset;
        }
        pendingPosition = RecyclerView.NO_POSITION;
        offset = Math.max(0, Math.min(offset, maxOffset()));
        for (int i = 0; i < count; i++) {
            Rect r = rects.get(i);
            if (v) {
                layoutDecoratedWithMargins(views.get(i), getPaddingLeft() + r.left, getPaddingTop() + r.top - offset,
                        getPaddingLeft() + r.right, getPaddingTop() + r.bottom - offset);
            } else {
                layoutDecoratedWithMargins(views.get(i), getPaddingLeft() + r.top - offset, getPaddingTop() + r.left,
                        getPaddingLeft() + r.bottom - offset, getPaddingTop() + r.right);
            }
        }
    }

    private int maxOffset() {
        int visible = isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentLength - visible);
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int d = clampScroll(dy);
        offsetChildrenVertical(-d);
        return d;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int d = clampScroll(dx);
        offsetChildrenHorizontal(-d);
        return d;
    }

    private int clampScroll(int delta) {
        int d = Math.max(-offset, Math.min(delta, maxOffset() - offset));
        offset += d;
        return d;
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Scrolls so that the item at position starts offset pixels from the start. */
    public void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }
}

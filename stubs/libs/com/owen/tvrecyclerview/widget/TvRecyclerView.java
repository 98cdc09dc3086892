package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.owen.tvrecyclerview.TwoWayLayoutManager;

import java.util.ArrayList;

/**
 * Replacement of TvRecyclerView for this build: a RecyclerView for D-pad use. It moves focus
 * between its items on D-pad keys (asking OnInBorderKeyEventListener when a key would leave it),
 * reports items losing/gaining focus and clicks (ENTER/DPAD_CENTER or click), asks for more data
 * when focus reaches the last row, keeps the focused item activated in menu mode and spaces items
 * by half the spacing on each side. Its XML configuration is read from the app attributes tv_*
 * (looked up by name, as this stand-in has no R).
 */
public class TvRecyclerView extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnLoadMoreListener {
        /** Returns false when no more data is expected. */
        boolean onLoadMore();
    }

    public interface OnInBorderKeyEventListener {
        /** Returns true to consume the key that would move focus out of the list. */
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    private OnItemListener itemListener;
    private OnLoadMoreListener loadMoreListener;
    private OnInBorderKeyEventListener borderListener;
    private boolean menu;
    private boolean loadingMore;
    private boolean hasMoreData = true;
    private int selected = NO_POSITION;
    private int activated = NO_POSITION;
    private int pendingSelection = NO_POSITION;
    private int verticalSpacing;
    private int horizontalSpacing;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
            View newItem = newFocus == null ? null : findContainingItemView(newFocus);
            if (oldItem == newItem) {
                return;
            }
            if (oldItem != null && itemListener != null) {
                itemListener.onItemPreSelected(TvRecyclerView.this, oldItem, getChildAdapterPosition(oldItem));
            }
            if (newItem != null) {
                onItemFocused(newItem);
            }
        }
    };

    private final OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemListener != null && v.getParent() == TvRecyclerView.this) {
                itemListener.onItemClick(TvRecyclerView.this, v, getChildAdapterPosition(v));
            }
        }
    };

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // as the library: a changed item is rebound in place, so its view keeps the focus
        ((android.support.v7.widget.SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2,
                        horizontalSpacing - horizontalSpacing / 2, verticalSpacing - verticalSpacing / 2);
            }
        });
        // Only these six tv_ attributes and android:orientation are read. The library's other
        // attributes, such as tv_selectedItemIsCentered, are ignored here, so the focused item is
        // never kept centred as the library can do.
        TypedArray a = attr(attrs, "tv_layoutManager");
        String manager = a.getString(0);
        a.recycle();
        a = attr(attrs, "tv_numColumns");
        int columns = a.getInt(0, 1);
        a.recycle();
        a = attr(attrs, "tv_numRows");
        int rows = a.getInt(0, 1);
        a.recycle();
        a = attr(attrs, "tv_horizontalSpacingWithMargins");
        horizontalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
        a = attr(attrs, "tv_verticalSpacingWithMargins");
        verticalSpacing = a.getDimensionPixelSize(0, 0);
        a.recycle();
        a = attr(attrs, "tv_isMenu");
        menu = a.getBoolean(0, false);
        a.recycle();
        a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        int orientation = a.getInt(0, VERTICAL);
        a.recycle();
        TwoWayLayoutManager.Orientation o = orientation == HORIZONTAL
                ? TwoWayLayoutManager.Orientation.HORIZONTAL : TwoWayLayoutManager.Orientation.VERTICAL;
        if ("SpannableGridLayoutManager".equals(manager)) {
            setLayoutManager(new SpannableGridLayoutManager(o, columns, rows));
        } else if ("StaggeredGridLayoutManager".equals(manager)) {
            setLayoutManager(new StaggeredGridLayoutManager(o, columns, rows));
        } else if ("GridLayoutManager".equals(manager)) {
            setLayoutManager(new GridLayoutManager(context, orientation == HORIZONTAL ? rows : columns, orientation, false));
        } else {
            setLayoutManager(new LinearLayoutManager(context, orientation, false));
        }
    }

    private TypedArray attr(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        return getContext().obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        borderListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /** In menu mode the focused item stays activated and focus comes back to it. */
    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        invalidateItemDecorations();
    }

    /** Focuses the item at position, scrolling to it first if it is not laid out. */
    public void setSelection(int position) {
        View item = itemAt(position);
        if (item == null) {
            pendingSelection = position;
            scrollToPosition(position);
        } else if (!item.hasFocus()) {
            item.requestFocus();
        }
    }

    /** Marks the item at position (and no other) activated. */
    public void setItemActivated(int position) {
        activated = position;
        applyActivated();
    }

    private View itemAt(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private void applyActivated() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == activated);
        }
    }

    private void onItemFocused(View item) {
        int position = getChildAdapterPosition(item);
        selected = position;
        if (menu) {
            setItemActivated(position);
        }
        if (itemListener != null) {
            itemListener.onItemSelected(this, item, position);
        }
        if (loadMoreListener != null && hasMoreData && !loadingMore && isInLastRow(item) && !loadMoreListener.onLoadMore()) {
            hasMoreData = false;
        }
    }

    private boolean isInLastRow(View item) {
        if (getAdapter() == null || itemAt(getAdapter().getItemCount() - 1) == null) {
            return false;
        }
        boolean vertical = getLayoutManager().canScrollVertically();
        int end = vertical ? item.getBottom() : item.getRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((vertical ? child.getTop() : child.getLeft()) >= end) {
                return false;
            }
        }
        return true;
    }

    /** A focusable item without a click listener of its own reports its clicks to the listener. */
    @Override
    public void onChildAttachedToWindow(View child) {
        if (child.isFocusable() && !child.hasOnClickListeners()) {
            child.setOnClickListener(itemClick);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (activated != NO_POSITION) {
            applyActivated();
        }
        if (pendingSelection != NO_POSITION && getChildCount() > 0) {
            View item = itemAt(pendingSelection);
            pendingSelection = NO_POSITION;
            if (item != null) {
                item.requestFocus();
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View item = isComputingLayout() ? null : itemAt(selected);
        return (item != null && item.requestFocus(direction, previouslyFocusedRect))
                || super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        View item = menu && !hasFocus() ? itemAt(activated) : null;
        if (item != null && item.hasFocusable()) {
            item.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    /**
     * The focused child handles the key first (nested lists included). Then D-pad keys move focus
     * to the next item in their direction, or go to the border listener when there is none, and
     * an unhandled ENTER/DPAD_CENTER release clicks the focused item.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        View focused = findFocus();
        View item = focused == null ? null : findContainingItemView(focused);
        if (item == null) {
            return false;
        }
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP && itemListener != null) {
                    itemListener.onItemClick(this, item, getChildAdapterPosition(item));
                    return true;
                }
                return false;
            default:
                return false;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        View next = focusSearch(focused, direction);
        if (next != null && next != focused && findContainingItemView(next) != null) {
            return next.requestFocus(direction);
        }
        return borderListener != null && borderListener.onInBorderKeyEvent(direction, focused);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }
}

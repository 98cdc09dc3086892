package com.owen.tvrecyclerview.widget;

import android.view.View;

/**
 * Replacement of TvRecyclerView's SimpleOnItemListener for this build: an OnItemListener that
 * ignores every event, to override only what is needed.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}

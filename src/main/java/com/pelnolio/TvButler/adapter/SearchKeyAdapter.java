/*
 * Holds one search keyword in a RecyclerView list: it scales the item layout, binds the title text
 * view and shows the keyword string in it.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;

/**
 * 描述：搜索key
 */
public class SearchKeyAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public SearchKeyAdapter(View view) {
        super(view);
        // The root view passed in must be a ViewGroup for this cast to succeed.
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(String key) {
        txtTitle.setText(key);
    }
}

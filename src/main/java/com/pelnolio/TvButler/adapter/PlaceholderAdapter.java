/*
 * Holder typed for HomeGrid that shows only the grid entry's title in txtTitle, after the root
 * view is scaled and bound.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;

/**
 * 首页底部占位
 */
public class PlaceholderAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public PlaceholderAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindData(HomeGrid data) {
        // data must be non-null; whatever getTitle returns is passed straight to setText.
        txtTitle.setText(data.getTitle());
    }
}

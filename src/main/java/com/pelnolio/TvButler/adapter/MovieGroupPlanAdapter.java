/*
 * Holder typed for CommonLayoutModel with a title and a border view. Besides the BaseHolder
 * override, it offers a two-argument bindData that takes whether the row is the last one.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;

public class MovieGroupPlanAdapter extends BaseHolder<CommonLayoutModel> {
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.vBorder)
    View vBorder;

    public MovieGroupPlanAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }


    @Override
    public void bindData(CommonLayoutModel data) {

    }

    public void bindData(boolean isLastView, CommonLayoutModel data) {
        // The border is removed from layout for the last row and shown otherwise. Setting both
        // states explicitly keeps a recycled holder from carrying a hidden border into a non-last
        // row.
        vBorder.setVisibility(isLastView ? View.GONE : View.VISIBLE);
    }
}

/*
 * Holds one title row of the banner list: the constructor scales and binds its views, and
 * bindData, called by the enclosing list adapter for each position, shows the vBorder view on
 * every row except the last.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;

public class MovieGroupBannerPlanAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.vBorder)
    View vBorder;

    public MovieGroupBannerPlanAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(boolean isSelected, boolean isLastView, CommonLayoutModel data) {
        // GONE also takes the view out of layout, so the last row reserves no space for it.
        vBorder.setVisibility(isLastView ? View.GONE : View.VISIBLE);
    }
}

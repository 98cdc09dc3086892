/*
 * Plain RecyclerView holder with a title, a data text and a border view. The caller passes whether
 * this row is the last one, so the border can be dropped for the final row.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.CommonLayoutModel;
import com.pelnolio.TvButler.manager.DisplayManager;

public class MovieGroupDoublePlanAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtData)
    TextView txtData;
    @Bind(R.id.vBorder)
    View vBorder;

    public MovieGroupDoublePlanAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(boolean isLastView, CommonLayoutModel data) {
        // GONE rather than INVISIBLE, so the last row's border takes no layout space. Every other
        // row sets VISIBLE, which also resets a recycled holder that was previously bound as the
        // last row.
        vBorder.setVisibility(isLastView ? View.GONE : View.VISIBLE);
    }
}

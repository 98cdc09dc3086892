/*
 * Holds one item of a RecyclerView list built from VideoContent: a poster, a name and an optional
 * tip line. Unlike the home-grid holders it extends RecyclerView.ViewHolder directly, so bindData
 * is a plain method rather than an override.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.VideoContent;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieContentAdapter extends RecyclerView.ViewHolder{
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtTips)
    TextView txtTips;
    public MovieContentAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup)itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(VideoContent data) {
        imvTitle.setImageURI(data.getPoster());
        txtTitle.setText(data.getMedia_name());
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tip with GONE. Both
        // branches set visibility, so a holder given new data never keeps the tip from an earlier
        // item.
        if (!TextUtils.isEmpty(data.getTips())) {
            txtTips.setText(data.getTips());
            txtTips.setVisibility(View.VISIBLE);
        }else {
            txtTips.setVisibility(View.GONE);
        }
    }
}

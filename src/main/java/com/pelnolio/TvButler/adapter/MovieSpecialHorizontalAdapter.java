/*
 * Holder for one SpecialHorizontalPage.SpecialHorizontalData entry that shows its small poster in
 * a drawee view and its title as text.
 */
package com.pelnolio.TvButler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.SpecialHorizontalPage;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class MovieSpecialHorizontalAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public MovieSpecialHorizontalAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    /**
     * data must be non-null because both lines call its getters. Each bind overwrites both the
     * image and the title, so nothing from a recycled holder's earlier entry remains.
     */
    public void bindData(SpecialHorizontalPage.SpecialHorizontalData data) {
        imvTitle.setImageURI(data.getSmall_poster());
        txtTitle.setText(data.getTitle());
    }
}

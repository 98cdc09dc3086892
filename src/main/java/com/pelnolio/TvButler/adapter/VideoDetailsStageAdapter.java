/*
 * Holds one stage label in a RecyclerView list; bindData sets the label text and colours it
 * according to whether it is selected.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;

/**
 * 描述：阶段
 */
public class VideoDetailsStageAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.txtStage)
    TextView txtStage;

    public VideoDetailsStageAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    public void bindData(boolean selected, String stage) {
        // Selected stages get a fixed highlight colour parsed from a hex string and all others are
        // white, so moving the highlight needs a rebind.
        txtStage.setTextColor(selected ? Color.parseColor("#A99221") : Color.WHITE);
        txtStage.setText(stage);
    }
}

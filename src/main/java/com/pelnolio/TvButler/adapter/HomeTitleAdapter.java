/*
 * Holds a section title row: a plain RecyclerView holder that scales its layout, binds one
 * TextView and sets its text in bindData.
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

public class HomeTitleAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Unlike the other holders it has no selection callbacks, and bindData is its own method
     * taking a String.
     */
    public HomeTitleAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String title) {
        txtTitle.setText(title);
    }
}

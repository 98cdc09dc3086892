/*
 * Holder for a labelled entry whose background and text color switch on a selected flag passed in
 * together with the label.
 */
package com.pelnolio.TvButler.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.manager.DisplayManager;

public class MovieTypeAdapter extends RecyclerView.ViewHolder {
    @Bind(R.id.lloMain)
    LinearLayout lloMain;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public MovieTypeAdapter(View view) {
        super(view);
        DisplayManager.scaleViewGroup((ViewGroup) view);
        ButterKnife.bind(this, view);
    }

    /**
     * Selected rows get the drawable background and #3A3F50 text, while unselected rows get the
     * transparent color resource and #787D89. Both branches set background and color, so a
     * recycled holder never keeps its previous state; parseColor runs on every bind.
     */
    public void bindData(boolean selected, String title) {
        if (selected) {
            lloMain.setBackgroundResource(R.drawable.border_backgroundd3d9f2_radiu20);
            txtTitle.setTextColor(Color.parseColor("#3A3F50"));
        } else {
            lloMain.setBackgroundResource(R.color.transparent);
            txtTitle.setTextColor(Color.parseColor("#787D89"));
        }
        txtTitle.setText(title);
    }
}

/*
 * Holds a home-grid tile with an image and a title, whose caption shows only while the tile is
 * selected. The constructor scales the layout and binds the views; bindData fills them from a
 * HomeGrid.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageAndTextAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    public ImageAndTextAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup) itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(HomeGrid data) {
        imvTitle.setImageURI(data.getImage_url());
        txtTitle.setText(data.getTitle());
    }

    /**
     * bindData leaves the caption's visibility alone, so a holder given new data keeps whatever
     * state its last onSelectChange set. The selected state is also what lets a marquee-ellipsized
     * TextView scroll.
     */
    public void onSelectChange(boolean select) {
        txtTitle.setSelected(select);
        txtTitle.setVisibility(select?View.VISIBLE:View.GONE);
    }
}

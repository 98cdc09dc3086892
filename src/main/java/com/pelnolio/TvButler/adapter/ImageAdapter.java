/*
 * Holds a home-grid tile that shows only a HomeGrid's image. The constructor scales the item
 * layout through DisplayManager and then binds the image view, so bindData can set its address
 * directly.
 */
package com.pelnolio.TvButler.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.entity.HomeGrid;
import com.pelnolio.TvButler.manager.DisplayManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageAdapter extends BaseHolder<HomeGrid> {
    @Bind(R.id.imvTitle)
    SimpleDraweeView imvTitle;

    public ImageAdapter(View itemView) {
        super(itemView);
        DisplayManager.scaleViewGroup((ViewGroup)itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindData(HomeGrid data) {
        imvTitle.setImageURI(data.getImage_url());
    }
}
